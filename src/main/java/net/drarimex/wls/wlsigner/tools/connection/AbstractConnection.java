package net.drarimex.wls.wlsigner.tools.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerNumerical;
import net.drarimex.wls.wlsigner.tools.file.FileException;
import net.drarimex.wls.wlsigner.tools.multipart.FileItem;
import net.drarimex.wls.wlsigner.tools.multipart.MultiPartFormDataBody;

/**
 * <br>
 * <b>Filename</b> : AbstractConnection.java
 */
public abstract class AbstractConnection implements Connection {


	/**
	 * l'objet de connection <code>URLConnection</code>.
	 */
	private URLConnection urlConnection;

	/**
	 * La boundary pour le multipart.
	 */
	private String boundary;

	/**
	 * Le type de connexion ({@link TypeConnectionEnum} ).
	 */
	private TypeConnectionEnum typeConnection;

	/**
	 * Map d'headers contenant les elements (key, value) des headers http.
	 */
	private Map<String, String> headers;

	/**
	 * Permet de recuperer la boundary de la requete.
	 * 
	 * @return <code>String</code> - la boundary
	 */
	public String getBoundary() {
		// Built once and kept, so the Content-Type header and the multipart body share the same
		// boundary. Dashes pad the millisecond timestamp up to the THIRT_NINE value in length. A
		// 13-digit timestamp gets that value minus 13 dashes, and none if it is already that long.
		if (boundary == null) {
			// Generation de la boundary
			String timestamp = String.valueOf(System.currentTimeMillis());
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < WlSignerNumerical.THIRT_NINE.getValue() - timestamp.length(); i++) {
				stringBuffer.append("-");
			}
			stringBuffer.append(timestamp);
			boundary = stringBuffer.toString();
		}
		return boundary;
	}

	/**
	 * URI de l'url : une url déjà encodée est reprise telle quelle ; sinon l'URI est reconstruite à
	 * partir des composants de l'url, ce qui encode les caractères interdits (et aussi les %).
	 * 
	 * @throws URISyntaxException
	 *             si les composants ne forment pas une URI
	 */
	protected static URI toURI(URL url) throws URISyntaxException {
		try {
			return url.toURI();
		} catch (URISyntaxException e) {
			return new URI(url.getProtocol(), url.getUserInfo(),
					url.getHost(), url.getPort(), url.getPath(),
					url.getQuery(), url.getRef());
		}
	}

	/**
	 * Permet de recuperer l'objet url connexion de la requete.
	 * 
	 * @return <code>URLConnection</code> - l'objet de connection <code>URLConnection</code>
	 */
	public URLConnection getUrlConnection() {
		return urlConnection;
	}

	/**
	 * Permet de renseigner l'objet url connexion de la requete.
	 * 
	 * @param urlconnection
	 *            l'objet <code>URLConnection</code>.
	 */
	public void setUrlConnection(URLConnection urlconnection) {
		this.urlConnection = urlconnection;
	}

	/**
	 * Recuperer le type de connexion {@link TypeConnectionEnum}.
	 * 
	 * @return <code>TypeConnectionEnum</code> - {@link TypeConnectionEnum}
	 */
	public TypeConnectionEnum getTypeConnection() {
		return typeConnection;
	}

	/**
	 * Definit le type de connexion {@link TypeConnectionEnum}.
	 * 
	 * @param typeconnection
	 *            {@link TypeConnectionEnum}
	 */
	public void setTypeConnection(TypeConnectionEnum typeconnection) {
		this.typeConnection = typeconnection;
	}

	@Override
	public String getContentEncoding() {
		if (urlConnection == null) {
			return null;
		}
		return urlConnection.getContentEncoding();
	}

	@Override
	public String getContentType() {
		if (urlConnection == null) {
			return null;
		}
		return urlConnection.getContentType();
	}

	@Override
	public Long getContentLength() throws ConnectionException {
		if (urlConnection == null) {
			return null;
		}

		// URLConnection reports -1 when the length is unknown, and that case is returned as null.
		int contentLength = urlConnection.getContentLength();

		Long length = null;

		if (contentLength != -1) {
			try {
				length = Long.valueOf(contentLength);
			}
			catch (NumberFormatException e) {
				WlSignerLog.log("WLS-TOO-0021 - La taille du contenu de la requete n'est pas un long " + contentLength, e, contentLength);
				throw new ConnectionException("La taille du contenu de la requete n'est pas un long " + contentLength, e);
			}
		}

		return length;
	}

	@Override
	public Map<String, List<String>> getHeader() {
		return urlConnection.getHeaderFields();
	}

	/**
	 * Recuperation du code de la reponse.
	 * 
	 * @return <code>Integer</code> - le code de la reponse
	 * 
	 * @throws ConnectionException
	 *             - Exception during connexion
	 */
	@Override
	public Integer getResponseCode() throws ConnectionException {
		Integer responseCode = null;

		try {
			// Requires an HttpURLConnection, since any other URLConnection fails with
			// ClassCastException here. This call sends the request if it has not been sent yet.
			responseCode = ((HttpURLConnection) urlConnection).getResponseCode();

			// -1 means the response was not valid HTTP, so callers receive null instead.
			if (responseCode == -1) {
				responseCode = null;
			}

			return responseCode;
		}
		catch (IOException e) {
			WlSignerLog.log(
					"WLS-TOO-0022 - Probleme lors de la lecture du code de la reponse HTTP. [urlConnection:" + urlConnection + "]",
					e, urlConnection);

			throw new ConnectionException(
					"Probleme lors de la lecture du code de la reponse HTTP. [urlConnection:" + urlConnection + "]", e);
		}
	}

	/**
	 * Recuperer le reader sur la reponse.
	 * 
	 * @return <code>InputStreamReader</code> - <code>InputStreamReader</code> sur la reponse
	 * @throws ConnectionException
	 *             - Exception during connexion
	 */
	@Override
	public InputStreamReader getInputStreamReader() throws ConnectionException {
		try {
			// Decodes with the platform default charset. The caller owns the returned reader and
			// must close it.
			return new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream()));
		}
		catch (IOException e) {
			WlSignerLog.log("WLS-TOO-0023 - Probleme de lecture de la reponse", e);
			throw new ConnectionException("Probleme de lecture de la reponse", e);
		}
	}

	@Override
	public DataInputStream getDataInputStream() throws ConnectionException {
		try {
			return new DataInputStream(new BufferedInputStream(urlConnection.getInputStream()));
		}
		catch (IOException e) {
			WlSignerLog.log("WLS-TOO-0027 - Probleme de lecture du data de la reponse http", e);
			throw new ConnectionException("Probleme de lecture du data de la reponse http", e);
		}
	}

	@Override
	public DataOutputStream getDataOutputStream() throws ConnectionException {
		try {
			// Buffered, so nothing reaches the connection until the stream is flushed or closed.
			// Opening the output stream connects, so request properties must be set before this
			// call.
			return new DataOutputStream(new BufferedOutputStream(urlConnection.getOutputStream()));
		}
		catch (IOException e) {
			WlSignerLog.log("WLS-TOO-0040 - Probleme de lecture du data de la requete http", e);
			throw new ConnectionException("Probleme de lecture du data de la requete http", e);
		}
	}

	@Override
	public void defineHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * Permet d'ajouter des headers a la requete. <br>
	 * La liste des headers a ajouter est definie dans la Map headers
	 */
	protected void addCustomHeader() {
		// Does nothing if either the connection or the header map is missing. A header name
		// already set is replaced, not added to.
		if (urlConnection != null && headers != null) {
			Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> element = iterator.next();
				urlConnection.setRequestProperty(element.getKey(), element.getValue());
			}
		}
	}

	/**
	 * Fonction qui permet d'ajouter les headers du multipart a la requete http.
	 */
	private void addHeaderMultipart() {
		if (urlConnection != null) {
			// Output must be enabled before getOutputStream is called, otherwise URLConnection
			// refuses to open it.
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			urlConnection.setRequestProperty("Method", RequestMethodEnum.POST.name());
			urlConnection.setRequestProperty("Host", urlConnection.getURL().getHost());
			urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + getBoundary());
			urlConnection.setRequestProperty("Connection", TypeConnectionEnum.CLOSE.name());
		}
	}

	/**
	 * Permet d'envoyer la liste des fichiers passes en parametre dans la requete http.
	 * 
	 * @param listUrl
	 *            - la liste des urls des fichiers a envoyer
	 * @throws ConnectionException
	 *             - Exception during connection
	 * @throws FileException
	 *             - Exception during file manipulation
	 * 
	 * @see net.drarimex.wls.wlsigner.tools.connection.Connection#sendFile(java.util.List)
	 */
	@Override
	public void sendFile(List<URL> listUrl) throws ConnectionException, FileException {
		if (listUrl != null) {
			// Order matters: headers, including the boundary, must be set before
			// getDataOutputStream connects. This call also initialises the boundary field that
			// writeMultipartInRequest reads directly.
			addHeaderMultipart();
			writeMultipartInRequest(listUrl, getDataOutputStream());

			// Read only after the body stream is closed. Any code other than 200, including other
			// 2xx codes and null, is treated as failure, and the connection is closed on both
			// paths.
			final Integer responseCode = getResponseCode();

			if (responseCode != null && responseCode == HttpURLConnection.HTTP_OK) {
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO,
						"Le transfert des fichiers s'est correctement deroule " + listUrl);
				disConnect();
			}
			else {
				WlSignerLog.log("WLS-TOO-0026 - Erreur d'envoi des fichiers vers le serveur [responseCode:" + responseCode
						+ ", listUrl:" + listUrl + "]", responseCode, listUrl);
				disConnect();
				throw new ConnectionException("Erreur d'envoi des fichiers vers le serveur [responseCode:" + responseCode
						+ ", listUrl:" + listUrl + "]");
			}
		}
		else {
			WlSignerLog.log("WLS-TOO-0037 - La liste des fichiers \u00e0 ajouter au multipart est null");
			throw new FileException("La liste des fichiers \u00e0 ajouter au multipart est null");
		}
	}

	/**
	 * Fonction qui permet de generer le multipart contenant les fichiers passes en parametre puis envoi le multipart dans le flux de la
	 * requete http.
	 * 
	 * @param listUrl
	 *            - la liste des urls des fichiers a envoyer
	 * @param dataOutputStream
	 *            - flux output de la requete
	 * @throws ConnectionException
	 *             - Exception during connection
	 * @throws FileException
	 *             - Exception during file manipulation
	 */
	private void writeMultipartInRequest(List<URL> listUrl, DataOutputStream dataOutputStream)
			throws ConnectionException, FileException {
		try {
			MultiPartFormDataBody multiPartFormDataBody = MultiPartFormDataBody.getInstance();
			List<FileItem> listFileItem = multiPartFormDataBody.buildListFileItem(listUrl);

			if (listFileItem != null) {
				// Reads the field rather than getBoundary(), so addHeaderMultipart must have run
				// first.
				multiPartFormDataBody.createMultiPart(dataOutputStream, listFileItem, boundary);
			}
			else {
				WlSignerLog.log("WLS-TOO-0042 - La liste des fichiers est null");
			}

			// Flush then close sends the buffered body. When listFileItem is null nothing is
			// written, but the stream is still closed.
			dataOutputStream.flush();
			dataOutputStream.close();
		}
		catch (IOException e) {
			WlSignerLog.log("WLS-TOO-0041 - Erreur d'ecriture du multipart dans le flux de la requete", e);
			throw new ConnectionException("Erreur d'ecriture du multipart dans le flux de la requete", e);
		}
	}

	@Override
	public boolean isError4XXor5XX(Integer responseCode) {
		if (responseCode != null) {
			// Both bounds are inclusive, and a null code gives false.
			if (responseCode >= 400 && responseCode <= 599) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
}
