/*
 * Delegates hostname checks to the platform default verifier captured when the instance is
 * created. Every host is rejected when that default is absent or is itself this class, which
 * avoids delegating to itself.
 */
package net.drarimex.wls.wlsigner.tools.connection.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameVerifierImpl implements HostnameVerifier {

	private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// Vérification du nom d'hôte par le vérificateur de la plateforme
		if (defaultVerifier == null || defaultVerifier instanceof HostnameVerifierImpl) {
			return false;
		}
		return defaultVerifier.verify(hostname, session);
	}
}
