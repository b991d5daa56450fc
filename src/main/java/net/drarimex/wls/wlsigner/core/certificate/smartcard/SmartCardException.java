package net.drarimex.wls.wlsigner.core.certificate.smartcard;

import net.drarimex.wls.wlsigner.core.SignatureException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Erreur d'acces a la carte a puce (provider inconnu, lecture des certificats impossible...).
 */
public class SmartCardException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = -2871152634509871722L;

	/**
	 * @param message
	 *            le message
	 */
	public SmartCardException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public SmartCardException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public SmartCardException(String message, CodeErrorEnum codeError) {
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
	public SmartCardException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
