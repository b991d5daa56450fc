package net.drarimex.wls.wlsigner.core.nativelibrary.crypto;

import net.drarimex.wls.wlsigner.core.SignatureException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Erreur d'une primitive cryptographique (calcul ou controle d'empreinte).
 */
public class CryptoException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = -1412658130707839785L;

	/**
	 * Code d'erreur numerique (0 si aucun).
	 */
	private final int code;

	/**
	 * @param message
	 *            le message
	 * @param code
	 *            le code d'erreur numerique
	 */
	public CryptoException(String message, int code) {
		super(message);
		this.code = code;
	}

	/**
	 * @param message
	 *            le message
	 */
	public CryptoException(String message) {
		super(message);
		this.code = 0;
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public CryptoException(String message, Throwable cause) {
		super(message, cause);
		this.code = 0;
	}

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public CryptoException(String message, CodeErrorEnum codeError) {
		super(message, codeError);
		this.code = 0;
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 * @param codeError
	 *            le code d'erreur
	 */
	public CryptoException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
		this.code = 0;
	}

	/**
	 * @return le code d'erreur numerique, 0 si l'exception n'en porte pas
	 */
	public int getCode() {
		return code;
	}
}
