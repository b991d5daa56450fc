package net.drarimex.wls.wlsigner.core;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * ParapheurException est l'exception g&eacute;n&eacute;rique l&eacute;v&eacute; pour la connexion au parapheur.
 */
public class ParapheurException extends SignatureException {
	/**
	 * Num&eacute;ro de version pour la s&eacute;rialisation.
	 */
	private static final long serialVersionUID = -8604363107141915097L;

	/**
	 * Constructeur ParapheurException.
	 */
	public ParapheurException() {
		// Forwards unchanged to SignatureException and adds no fields, so a catch on
		// SignatureException also receives this type.
		super();
	}

	/**
	 * Constructeur ParapheurException.
	 * 
	 * @param message
	 *            of type String
	 */
	public ParapheurException(String message) {
		super(message);
	}

	/**
	 * Constructeur ParapheurException.
	 * 
	 * @param cause
	 *            of type Throwable
	 */
	public ParapheurException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructeur ParapheurException.
	 * 
	 * @param message
	 *            of type String
	 * @param cause
	 *            of type Throwable
	 */
	public ParapheurException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructeur ParapheurException.
	 * 
	 * @param message
	 *            of type String
	 * @param codeError
	 *            of type CodeErrorEnum
	 */
	public ParapheurException(String message, CodeErrorEnum codeError) {
		// Code-carrying forms exist only with a message; there is no constructor taking a cause
		// and a code without a message.
		super(message, codeError);
	}

	/**
	 * Constructeur ParapheurException.
	 * 
	 * @param message
	 *            of type String
	 * @param cause
	 *            of type Throwable
	 * @param codeError
	 *            of type CodeErrorEnum
	 */
	public ParapheurException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}

}
