package net.drarimex.wls.wlsigner.core.nativelibrary.pkcs11;

/**
 * Erreur renvoyee par une fonction PKCS#11 de la librairie native (a ne pas confondre avec
 * sun.security.pkcs11.wrapper.PKCS11Exception).
 */
public class PKCS11Exception extends Exception {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = -7351928847024360581L;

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
	public PKCS11Exception(String message, int errorCode) {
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
