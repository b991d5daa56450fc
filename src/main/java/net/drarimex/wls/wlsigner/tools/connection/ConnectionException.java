package net.drarimex.wls.wlsigner.tools.connection;

/**
 * Erreur d'une connexion HTTP ou HTTPS (connexion, lecture, envoi, reponse en erreur).
 */
public class ConnectionException extends Exception {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 6016633546815214245L;

	/**
	 * @param message
	 *            le message
	 */
	public ConnectionException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
