package net.drarimex.wls.wlsigner.core.signaturepolicy;

import net.drarimex.wls.wlsigner.core.SignatureException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Erreur de chargement de la politique de signature (codes ERROR_LOAD_FILE_SIGNATURE_POLICY, ERROR_LOAD_DATA_SIGNATURE_POLICY, ERROR_CONFORMITY_SIGNATURE_POLICY).
 */
public class SignaturePolicyException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 4413820665902337165L;

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public SignaturePolicyException(String message, CodeErrorEnum codeError) {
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
	public SignaturePolicyException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
