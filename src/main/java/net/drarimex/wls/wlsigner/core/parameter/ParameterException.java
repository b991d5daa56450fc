package net.drarimex.wls.wlsigner.core.parameter;

import net.drarimex.wls.wlsigner.core.SignatureException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Erreur de chargement des parametres de signature (codes ERROR_LOAD_FILE_PARAMETER, ERROR_LOAD_DATA_PARAMETER, ERROR_LOAD_FILE_CONNECTION).
 */
public class ParameterException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 8262094617006254219L;

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public ParameterException(String message, CodeErrorEnum codeError) {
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
	public ParameterException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
