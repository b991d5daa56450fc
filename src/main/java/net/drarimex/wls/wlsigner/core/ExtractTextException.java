package net.drarimex.wls.wlsigner.core;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Erreur lors de l'extraction du texte brut d'un document PDF.
 */
public class ExtractTextException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 7612480731540953401L;

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public ExtractTextException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public ExtractTextException(String message, CodeErrorEnum codeError) {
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
	public ExtractTextException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
