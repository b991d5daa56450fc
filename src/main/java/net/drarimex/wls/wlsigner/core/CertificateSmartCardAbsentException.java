package net.drarimex.wls.wlsigner.core;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Aucun certificat utilisable : carte absente ou retiree, ou aucun certificat accepte par la
 * politique de signature. Sans code explicite, le code est
 * {@link CodeErrorEnum#ERROR_NONE_CERTIFICATE}.
 */
public class CertificateSmartCardAbsentException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = -5309224190541770622L;

	/**
	 * @param message
	 *            le message
	 */
	public CertificateSmartCardAbsentException(String message) {
		super(message, CodeErrorEnum.ERROR_NONE_CERTIFICATE);
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public CertificateSmartCardAbsentException(String message, Throwable cause) {
		super(message, cause, CodeErrorEnum.ERROR_NONE_CERTIFICATE);
	}

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur (par exemple ERROR_CODE_PIN_INCORRECT lors de la signature)
	 */
	public CertificateSmartCardAbsentException(String message, CodeErrorEnum codeError) {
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
	public CertificateSmartCardAbsentException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
