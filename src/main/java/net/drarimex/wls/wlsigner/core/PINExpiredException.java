package net.drarimex.wls.wlsigner.core;

/**
 * PINExpiredException repr&eacute;sente un code PIN perim&eacute;.
 */
public class PINExpiredException extends SignatureException {

	/**
	 * Num&eacute;ro de version pour la s&eacute;rialisation.
	 */
	private static final long serialVersionUID = -8417202666966572886L;

	/**
	 * Constructeur PINExpiredException.
	 * 
	 * @param message
	 *            String
	 * @param cause
	 *            Throwable
	 */
	public PINExpiredException(String message, Throwable cause) {
		// Only message-based constructors exist here: there is no no-argument, cause-only or
		// CodeErrorEnum form.
		super(message, cause);
	}

	/**
	 * Constructeur PINExpiredException.
	 * 
	 * @param message
	 *            String
	 */
	public PINExpiredException(String message) {
		super(message);
	}
}
