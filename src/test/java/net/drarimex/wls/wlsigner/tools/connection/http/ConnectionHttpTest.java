package net.drarimex.wls.wlsigner.tools.connection.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;

import org.junit.jupiter.api.Test;

/**
 * URL de la requête : une URL déjà encodée est gardée telle quelle, une URL aux caractères
 * interdits est encodée.
 */
class ConnectionHttpTest {

	@Test
	void urlEncodeeGardeeEtCaracteresInterditsEncodes() throws Exception {
		ConnectionHttp connection = new ConnectionHttp();
		connection.connect(new URL("http://127.0.0.1:8480/docs/Contrat%20sign%C3%A9.pdf?id=a%2Fb"));
		assertEquals("http://127.0.0.1:8480/docs/Contrat%20sign%C3%A9.pdf?id=a%2Fb", connection.getUrlConnection().getURL().toString());

		connection.connect(new URL("http://127.0.0.1:8480/docs/Contrat signé.pdf"));
		assertEquals("http://127.0.0.1:8480/docs/Contrat%20signé.pdf", connection.getUrlConnection().getURL().toString());
	}
}
