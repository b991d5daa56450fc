package net.drarimex.wls.wlsigner.tools.connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Map;

import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * <br>
 * <b>Filename</b> : Connection.java
 */
public interface Connection {

	/**
	 * Connexion sur l'URL.
	 * 
	 * @param url
	 *            - l'URL qui permet d'initialiser la connexion
	 * 
	 * @throws ConnectionException
	 *             - Exception during connexion
	 */
	void connect(URL url) throws ConnectionException;

	/**
	 * Connexion sur l'URL.
	 * 
	 * @param url
	 *            - l'URL qui permet d'initialiser la connexion
	 * @param pathP11Lib
	 *            - la librairie PKCS#11 du certificat client (HTTPS), null si aucune
	 * 
	 * @throws ConnectionException
	 *             - Exception during connexion
	 */
	void connect(URL url, String pathP11Lib) throws ConnectionException;

	/**
	 * Permet de definir un proxy.
	 * 
	 * @param proxyHost
	 *            - l'hote du proxy
	 * @param proxyPort
	 *            - le port du proxy
	 */
	void defineProxy(String proxyHost, String proxyPort);

	/**
	 * Permet de definir les headers de la requete.
	 * 
	 * @param headers
	 *            - la Map d'headers a rajouter a la requete
	 */
	void defineHeaders(Map<String, String> headers);

	/**
	 * Permet de recuperer la taille du contenu de la requete.
	 * 
	 * @return taille du contenu de la requete ou <code>null</code> si la taille ne peut pas etre donnee
	 * 
	 * @throws ConnectionException
	 *             - Exception during connection
	 */
	Long getContentLength() throws ConnectionException;

	/**
	 * Permet de recuperer l'encodage du contenu de la requete.
	 * 
	 * @return l'encodage ou <code>null</code> si l'encodage n'est pas connu
	 */
	String getContentEncoding();

	/**
	 * Permet de recuperer le type du contenu.
	 * 
	 * @return le type du contenu ou <code>null</code> si le type n'est pas connu
	 */
	String getContentType();

	/**
	 * Permet de recuperer le header de la requete.
	 * 
	 * @return la Map contenant les headers ou <code>null</code>
	 */
	Map<String, List<String>> getHeader();

	/**
	 * Recuperation du code de reponse.
	 * 
	 * @return <code>Integer</code> - le code de la reponse (ou <code>null</code> si la requete n'a jamais ete effectuee)
	 * 
	 * @throws ConnectionException
	 *             - Exception during connection
	 */
	Integer getResponseCode() throws ConnectionException;

	/**
	 * Permet de recuperer le flux de la reponse de la requete.
	 * 
	 * @return <code>InputStreamReader</code> - le reader sur la reponse http.
	 * 
	 * @throws ConnectionException
	 *             - Exception during connection
	 */
	InputStreamReader getInputStreamReader() throws ConnectionException;

	/**
	 * Permet de recuperer le flux de data de la reponse.
	 * 
	 * @return <code>DataInputStream</code> - le dataInputStream de la reponse http
	 * @throws ConnectionException
	 *             - Exception during connection
	 */
	DataInputStream getDataInputStream() throws ConnectionException;

	/**
	 * Permet de recuperer le flux de data de la requete.
	 * 
	 * @return <code>DataOutputStream</code> - le dataOutputStream de la requete
	 * @throws ConnectionException
	 *             - Exception during connection
	 */
	DataOutputStream getDataOutputStream() throws ConnectionException;

	/**
	 * Boolean qui verifie si l'on recoit une erreur 4XX ou 5XX du serveur.
	 * 
	 * @param responseCode
	 *            - code reponse de la requete http
	 * @return vrai ou faux
	 */
	boolean isError4XXor5XX(Integer responseCode);

	/**
	 * Permet d'envoyer le multipart contenant la liste des fichiers passes en parametre.
	 * 
	 * @param listUrl
	 *            - La liste des url des fichiers a envoyer
	 * 
	 * @throws ConnectionException
	 *             - Exception during connection
	 * @throws FileException
	 *             - Exception during file manipulation
	 */
	void sendFile(List<URL> listUrl) throws ConnectionException, FileException;

	/**
	 * Fermeture de la connexion.
	 */
	void disConnect();

}
