package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;

/**
 * Lancement autonome avec -urlcallback : en fin de traitement, l'URL de retour est appelée sur le
 * serveur de documents.
 */
class CallbackJobTest {

	@Test
	void lUrlDeRetourEstAppeleeEnFinDeTraitement() throws Exception {
		JobSupport.startServer();
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param.properties")));
		JobSupport.waitForDocuments(4);
		assertFalse(Files.exists(JobSupport.uploads.resolve("callback.log")));

		JobSupport.cancel();
		SwingTestHelper.waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");
		assertTrue(Files.readString(JobSupport.uploads.resolve("callback.log")).contains("GET /callback"));
	}
}
