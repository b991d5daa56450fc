package net.drarimex.wls.wlsigner.tools.connection;

/**
 * Fabrique de connexions pour un protocole (http, https).
 */
public interface ConnectionProvider {

	/**
	 * @return une nouvelle connexion, non connectee
	 */
	Connection newConnection();
}
