package net.drarimex.wls.wlsigner.core;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * La librairie PKCS#11 embarquee ne peut pas etre installee ou chargee.
 */
public class PKCS11NotValidException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 5306419211735390188L;

	/**
	 * Exception sans message.
	 */
	public PKCS11NotValidException() {
		super();
	}

	/**
	 * @param message
	 *            le message
	 */
	public PKCS11NotValidException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public PKCS11NotValidException(String message, CodeErrorEnum codeError) {
		super(message, codeError);
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 * @param codeError
	 *            le code d'erreur
	 */
	public PKCS11NotValidException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
