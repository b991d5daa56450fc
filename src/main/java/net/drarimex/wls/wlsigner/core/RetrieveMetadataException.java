package net.drarimex.wls.wlsigner.core;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Erreur lors de la lecture des metadonnees d'un document PDF.
 */
public class RetrieveMetadataException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = -1930684427125843470L;

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public RetrieveMetadataException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public RetrieveMetadataException(String message, CodeErrorEnum codeError) {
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
	public RetrieveMetadataException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
