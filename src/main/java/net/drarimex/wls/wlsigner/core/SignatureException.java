package net.drarimex.wls.wlsigner.core;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Exception de base de l'application. Elle porte un code d'erreur ({@link CodeErrorEnum}) qui
 * choisit le message affiche a l'utilisateur (cle <code>MESSAGE_&lt;code&gt;</code> du fichier
 * libelles).
 */
public class SignatureException extends Exception {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 3530786524003407547L;

	/**
	 * Le code d'erreur (null si aucun n'a ete donne).
	 */
	private final CodeErrorEnum codeError;

	/**
	 * Exception sans message ni code.
	 */
	public SignatureException() {
		super();
		this.codeError = null;
	}

	/**
	 * @param message
	 *            le message
	 */
	public SignatureException(String message) {
		super(message);
		this.codeError = null;
	}

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            le code d'erreur
	 */
	public SignatureException(String message, CodeErrorEnum codeError) {
		super(message);
		this.codeError = codeError;
	}

	/**
	 * Erreur survenue pendant la signature : le code est {@link CodeErrorEnum#ERROR_STEP_SIGN}.
	 * 
	 * @param cause
	 *            la cause
	 */
	public SignatureException(Throwable cause) {
		this(cause, CodeErrorEnum.ERROR_STEP_SIGN);
	}

	/**
	 * @param cause
	 *            la cause
	 * @param codeError
	 *            le code d'erreur
	 */
	public SignatureException(Throwable cause, CodeErrorEnum codeError) {
		super(cause);
		this.codeError = codeError;
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public SignatureException(String message, Throwable cause) {
		super(message, cause);
		this.codeError = null;
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 * @param codeError
	 *            le code d'erreur
	 */
	public SignatureException(String message, Throwable cause, CodeErrorEnum codeError) {
		super(message, cause);
		this.codeError = codeError;
	}

	/**
	 * @return le code d'erreur, ou <code>null</code> si aucun n'a ete donne
	 */
	public CodeErrorEnum getCodeError() {
		return codeError;
	}
}
