package net.drarimex.wls.wlsigner.tools.connection;

/**
 * <br>
 * <b>Filename</b> : ConnectionHttpException.java
 */
public class ConnectionHttpException extends Exception {

	/** serial version uid. */
	private static final long serialVersionUID = -1629914152366492807L;

	/**
	 * Constructeur.
	 */
	public ConnectionHttpException() {
		// Every constructor only delegates to Exception. This class adds no fields or behaviour,
		// so message and cause come straight from the superclass.
		super();
	}

	/**
	 * Constructeur.
	 * 
	 * @param message
	 *            un message d'erreur
	 */
	public ConnectionHttpException(String message) {
		super(message);
	}

	/**
	 * Constructeur.
	 * 
	 * @param throwable
	 *            une <code>Throwable</code>
	 */
	public ConnectionHttpException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Constructeur.
	 * 
	 * @param message
	 *            un message d'erreur
	 * @param throwable
	 *            une <code>Throwable</code>
	 */
	public ConnectionHttpException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
