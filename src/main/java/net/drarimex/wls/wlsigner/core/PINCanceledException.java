package net.drarimex.wls.wlsigner.core;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * PINCanceledException est l'exception leve lorsque l'utilisateur a annul la
 * saisie du PIN pour signer ou acc&eacute;der au token.
 */
public class PINCanceledException extends SignatureException {
	/**
	 * Num&eacute;ro de version pour la s&eacute;rialisation.
	 */
	private static final long serialVersionUID = -2165949077321393562L;

	/**
	 * Constructeur PINCanceledException.
	 */
	public PINCanceledException() {
		// Each constructor only forwards to the matching SignatureException constructor; no state
		// is added, so a PIN cancel is told apart only by its type.
		super();
	}

	/**
	 * Constructeur PINCanceledException.
	 * 
	 * @param message
	 *            of type String
	 */
	public PINCanceledException(String message) {
		super(message);
	}

	/**
	 * Constructeur PINCanceledException.
	 * 
	 * @param message
	 *            of type String
	 * @param codeError
	 *            of type CodeErrorEnum
	 */
	public PINCanceledException(String message, CodeErrorEnum codeError) {
		// The CodeErrorEnum overloads let the caller attach an error code; the other forms leave
		// it to whatever the superclass sets.
		super(message, codeError);
	}

	/**
	 * Constructeur PINCanceledException.
	 * 
	 * @param cause
	 *            of type Throwable
	 */
	public PINCanceledException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructeur PINCanceledException.
	 * 
	 * @param cause
	 *            of type Throwable
	 * @param codeError
	 *            of type CodeErrorEnum
	 */
	public PINCanceledException(Throwable cause, CodeErrorEnum codeError) {
		super(cause, codeError);
	}

	/**
	 * Constructeur PINCanceledException.
	 * 
	 * @param message
	 *            of type String
	 * @param cause
	 *            of type Throwable
	 */
	public PINCanceledException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructeur PINCanceledException.
	 * 
	 * @param message
	 *            of type String
	 * @param cause
	 *            of type Throwable
	 * @param codeError
	 *            of type CodeErrorEnum
	 */
	public PINCanceledException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause, codeError);
	}
}
