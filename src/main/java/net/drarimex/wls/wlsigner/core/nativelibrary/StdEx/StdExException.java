package net.drarimex.wls.wlsigner.core.nativelibrary.StdEx;

/**
 * Erreur renvoyee par la librairie native StdEx.
 */
public class StdExException extends Exception {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 2246095520011880434L;

	/**
	 * Code d'erreur de la librairie.
	 */
	private final int errorCode;

	/**
	 * @param message
	 *            le message
	 * @param errorCode
	 *            le code d'erreur de la librairie
	 */
	public StdExException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @return le code d'erreur de la librairie
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
