/*
 * Opens plain HTTP connections for the connection framework. connect rebuilds a URI from the URL
 * through the inherited toURI, opens the URLConnection, stores it in the parent and adds the
 * custom headers. Any failure is logged and rethrown as a ConnectionException. defineProxy sets
 * JVM-wide http proxy properties, so it affects every later HTTP connection in the process and
 * must be called before connect. disConnect closes the stored connection and relies on a prior
 * successful connect.
 */
package net.drarimex.wls.wlsigner.tools.connection.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.connection.AbstractConnection;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionException;

public class ConnectionHttp extends AbstractConnection {
	// Implémentation en utilisation le package URL

	protected ConnectionHttp() {
		super();

	}

	@Override
	public void connect(URL url) throws ConnectionException {
		// Création de la connexion
		try {
			// Reconstruction de l'URI à partir des composants de l'url
			URI uri = toURI(url);

			// The connection has to be stored before addCustomHeader runs, since the headers are
			// set on it.
			setUrlConnection(uri.toURL().openConnection());
			
			addCustomHeader();

		} catch (MalformedURLException e) {
			WlSignerLog
			.log(
					"WLS-TOO-0015 - L'url n'est pas correctement former.",
					e);
			throw new ConnectionException(e.getMessage(), e);
		} catch (IOException e) {
			WlSignerLog.log(
					"WLS-TOO-0016 - Probleme d'entrer et sortie", e);
			throw new ConnectionException(e.getMessage(), e);
		} catch (URISyntaxException e) {
			WlSignerLog.log(
					"WLS-TOO-0049 - HTTP probleme sur le format de l'uri à partir de l'url [url:"
							+ url + "]", e);
			throw new ConnectionException(
					"HTTP probleme sur le format de l'uri à partir de l'url [url:"
							+ url + "]", e);
		}

	}
	
	@Override
	public void defineProxy(String proxyHost, String proxyPort) {
		// Both values are required; if either is null the existing proxy settings are left
		// untouched.
		if (proxyHost != null && proxyPort != null){
			// Configuration du proxy
			Properties systemSettings = System.getProperties();
			systemSettings.put("http.proxyHost", proxyHost);
			systemSettings.put("http.proxyPort", proxyPort);
			System.setProperties(systemSettings);
		}
		
	}

	@Override
	public void disConnect() {
		((HttpURLConnection) getUrlConnection()).disconnect();
	}

	@Override
	public void connect(URL url, String pathP11Lib)
			throws ConnectionException {
		// Le paramètre pathP11Lib n'est pas utilisé en HTTP
		connect(url);		
	}

}
