/*
 * Opens HTTPS connections with optional client authentication from a PKCS#11 token. connect(url,
 * path) registers a SunPKCS11 provider for the given library once per instance, then calls
 * connect(url). connect(url) builds a TLS context whose key manager is a new AliasKeyManager and
 * installs its socket factory as the default for every HttpsURLConnection in the JVM. It then
 * opens the connection as the HTTP variant does. The provider has to be registered before the key
 * manager loads the keystore during the handshake.
 */
package net.drarimex.wls.wlsigner.tools.connection.https;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.connection.AbstractConnection;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionException;


public class ConnectionHttps extends AbstractConnection {

    /**
     * Stays null until createPKCS11ProviderAuthClient succeeds, so connect(url, path) retries
     * registration after a failed attempt.
     */
    Provider pkcs11 = null;
	@Override
	public void defineProxy(String proxyHost, String proxyPort) {
		if (proxyHost != null && proxyPort != null){
			// Configuration du proxy
			Properties systemSettings = System.getProperties();
			systemSettings.put("https.proxyHost", proxyHost);
			systemSettings.put("https.proxyPort", proxyPort);
			System.setProperties(systemSettings);
		}
	}

	
	@Override
	public void connect(URL url) throws ConnectionException {
		// Les certificats serveur et le nom d'hôte sont vérifiés par la plateforme
		KeyManager[] kms = new KeyManager[]{new AliasKeyManager()};

		// On installe notre SSLFactory
		String algorithmeSSLContext = "TLS";
		try {
			SSLContext sslContext = SSLContext.getInstance(algorithmeSSLContext);
			// Passing null trust managers makes JSSE fall back to its default trust managers.
			sslContext.init(kms, null, new SecureRandom());

			// This replaces the default factory process-wide. It must happen before
			// openConnection, because a new HttpsURLConnection takes the default factory when it
			// is created.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory());

		} catch (NoSuchAlgorithmException nsae) {
			WlSignerLog.log(
					"WLS-TOO-0017 - Probleme d'algorithme qui n'existe pas " + algorithmeSSLContext, nsae, algorithmeSSLContext);
			throw new ConnectionException("Probleme d'algorithme qui n'existe pas " + algorithmeSSLContext, nsae);
		} catch (KeyManagementException kme) {
			WlSignerLog.log(
					"WLS-TOO-0018 - Probleme lors de l'initialisation du contexte SSL", kme);
			throw new ConnectionException("Probleme lors de l'initialisation du contexte SSL", kme);
		}

		// Création de la connexion
		try {	
			// Reconstruction de l'URI à partir des composants de l'url
			URI uri = toURI(url);

			setUrlConnection(uri.toURL().openConnection());

			addCustomHeader();

		} catch (IOException e) {
			WlSignerLog.log(
							"WLS-TOO-0019 - Probleme d'entrée et sortie, lors de l'etablissement de la connection HTTPS",
							e);
			throw new ConnectionException("Probleme d'entrée et sortie, lors de l'etablissement de la connection HTTPS", e);
		} catch (URISyntaxException e) {
			WlSignerLog.log(
					"WLS-TOO-0048 - HTTPS probleme sur le format de l'uri à partir de l'url [url:"
							+ url + "]", e, url);
			throw new ConnectionException(
					"HTTPS probleme sur le format de l'uri à partir de l'url [url:"
							+ url + "]", e);
		}
	}

	@Override
	public void connect(URL url, String pathP11Lib) throws ConnectionException {		
		if (pkcs11 == null) {
			createPKCS11ProviderAuthClient(pathP11Lib);
		}
		connect(url);
	}
	
	@Override
	public void disConnect() {
		((HttpsURLConnection) getUrlConnection()).disconnect();
		Security.removeProvider("PKCS11");
		
	}

	private void createPKCS11ProviderAuthClient(String pathP11Lib) {
		// A null library path skips registration and leaves pkcs11 null.
		if (pathP11Lib !=null) {
			try {
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,"Init Provider Auth Client " + pathP11Lib);
				// adding PKCS11 library as a crypto token
				StringBuffer cardConfig = new StringBuffer();
				cardConfig.append("name = PKCS11\n");
				cardConfig.append("library = " + pathP11Lib);
				// The leading "--" makes configure treat the argument as inline configuration
				// rather than a file path. With name PKCS11, the provider becomes
				// SunPKCS11-PKCS11, the name AliasKeyManager looks up.
				pkcs11 = Security.getProvider("SunPKCS11").configure("--" + cardConfig);
				
				// adding PKCS11 library as a crypto token for list Certificat
				Security.addProvider(pkcs11);
			} catch (ProviderException e) {
				WlSignerLog.log(
						"WLS-TOO-0058 - Impossible d'initialiser le Provider PKCS11 :"
								, pathP11Lib + "[" + e.getMessage() + "]");
			}
		}

	}

}
