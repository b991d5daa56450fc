package net.drarimex.wls.wlsigner.tools.connection;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.connection.http.ConnectionProviderHttp;
import net.drarimex.wls.wlsigner.tools.connection.https.ConnectionProviderHttps;
import net.drarimex.wls.wlsigner.tools.connection.https.HostnameVerifierImpl;

/**
 * Controleur des connexions : fabrique les connexions HTTP et HTTPS depuis les providers
 * enregistrés par protocole, et garde ce que toutes les connexions partagent (en-têtes des
 * paramètres, librairie PKCS#11 du certificat client, alias du certificat client choisi).
 */
public final class ConnectionController {

	/**
	 * Providers de connexion, par protocole d'URL.
	 */
	private static final Map<String, ConnectionProvider> PROVIDERS = new ConcurrentHashMap<String, ConnectionProvider>();

	/**
	 * Instance unique.
	 */
	private static ConnectionController instance;

	/**
	 * Librairie PKCS#11 de la carte, pour l'authentification client en HTTPS (null : aucune).
	 */
	private volatile String pathP11Lib;

	/**
	 * En-têtes ajoutés à chaque requête (null : aucun).
	 */
	private volatile Map<String, String> headers;

	/**
	 * Alias du certificat client TLS, choisi une fois puis réutilisé (null tant qu'aucun n'est
	 * choisi).
	 */
	private volatile String aliasCertClient;

	/**
	 * Enregistre les providers "http" et "https" et le vérificateur de nom d'hôte des connexions
	 * HTTPS.
	 */
	private ConnectionController() {
		PROVIDERS.put("http", new ConnectionProviderHttp());
		PROVIDERS.put("https", new ConnectionProviderHttps());
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifierImpl());
	}

	/**
	 * @return l'instance unique
	 */
	public static synchronized ConnectionController getInstance() {
		if (instance == null) {
			instance = new ConnectionController();
		}
		return instance;
	}

	/**
	 * Ouvre une connexion sur l'URL : une nouvelle connexion du provider du protocole, avec les
	 * en-têtes des paramètres, connectée (en HTTPS, avec la librairie PKCS#11 du certificat
	 * client ; ConnectionHttp ignore ce chemin). La requête part à la première lecture de la
	 * réponse ou au premier envoi de fichiers.
	 * 
	 * @param url
	 *            l'URL à joindre
	 * @return la connexion, à fermer par <code>disConnect()</code>
	 * @throws ConnectionException
	 *             si le protocole n'est pas pris en charge ou si la connexion échoue
	 */
	public Connection getConnection(URL url) throws ConnectionException {
		ConnectionProvider provider = PROVIDERS.get(url.getProtocol().toLowerCase());
		if (provider == null) {
			WlSignerLog.log("WLS-TOO-0300 - Protocole non pris en charge [url:{0}].", url);
			throw new ConnectionException("Protocole non pris en charge [url:" + url + "]");
		}
		Connection connection = provider.newConnection();
		connection.defineHeaders(headers);
		connection.connect(url, pathP11Lib);
		return connection;
	}

	/**
	 * @param pathP11Lib
	 *            la librairie PKCS#11 de la carte pour les connexions HTTPS (null : aucune)
	 */
	public void setPathP11Lib(String pathP11Lib) {
		this.pathP11Lib = pathP11Lib;
	}

	/**
	 * @param headers
	 *            les en-têtes à ajouter à chaque requête (null : aucun)
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * @return l'alias du certificat client TLS, null tant qu'aucun n'est choisi
	 */
	public String getAliasCertClient() {
		return aliasCertClient;
	}

	/**
	 * @param aliasCertClient
	 *            l'alias du certificat client TLS choisi
	 */
	public void setAliasCertClient(String aliasCertClient) {
		this.aliasCertClient = aliasCertClient;
	}
}
