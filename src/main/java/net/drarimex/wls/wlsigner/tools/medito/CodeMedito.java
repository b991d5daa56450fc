package net.drarimex.wls.wlsigner.tools.medito;

/**
 * Un code MEDITO (erreur d'une librairie native ou de la carte a puce) et son message. Le message
 * peut contenir <code>{0}</code>, remplace par le code d'erreur numerique.
 */
public class CodeMedito {

	/** Le code. */
	private final String code;

	/** Le message. */
	private final String message;

	/**
	 * @param code
	 *            le code
	 * @param message
	 *            le message
	 */
	public CodeMedito(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * @return le message
	 */
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return code + " - " + message;
	}
}
