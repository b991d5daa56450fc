package net.drarimex.wls.wlsigner.tools;

/**
 * Valeurs numeriques nommees de l'application.
 */
public enum WlSignerNumerical {

	/** Longueur de la boundary des requetes multipart. */
	THIRT_NINE(39);

	/** La valeur. */
	private final int value;

	WlSignerNumerical(int value) {
		this.value = value;
	}

	/**
	 * @return la valeur
	 */
	public int getValue() {
		return value;
	}
}
