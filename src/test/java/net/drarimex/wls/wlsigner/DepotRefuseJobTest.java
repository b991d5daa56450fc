/*
 * Copies param.properties into param-refus.properties with the signature deposit path moved to
 * /upload-refuse/sig, launches with it, then picks a certificate, consents with a PIN and signs.
 * The result window must show no OK icon and the "Signature refusée par le serveur" label, and the
 * uploaded log must contain WLS-COR-0310.
 */
package net.drarimex.wls.wlsigner;

import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.click;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.find;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.waitForWindow;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.graphics.FrmResult;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

import org.junit.jupiter.api.Test;

/**
 * Signer les documents choisis quand le serveur refuse le dépôt des signatures : le
 * journal est tout de même déposé et la fenêtre de résultat montre le document signé en KO, avec
 * « Signature refusée par le serveur ».
 */
class DepotRefuseJobTest {

	@Test
	void depotDesSignaturesRefuseEstAfficheDansLeResultat() throws Exception {
		JobSupport.startServer();
		// The new file must be written into data before paramArgs runs, because paramArgs hashes
		// that file for -crcparam.
		Files.writeString(JobSupport.data.resolve("param-refus.properties"), Files
				.readString(JobSupport.data.resolve("param.properties")).replace("/upload/signature", "/upload-refuse/sig"));
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param-refus.properties")));
		FrmWlSigner frm = waitForWindow(FrmWlSigner.class);
		JobSupport.consentWithPin(frm, "123456");
		SwingUtilities.invokeAndWait(frm.getPanButton().getSignButton()::doClick);

		FrmResult result = waitForWindow(FrmResult.class);
		assertEquals(0, SignatureDocumentsJobTest.okIcons(result));
		assertTrue(find(result, JLabel.class).stream().anyMatch(l -> "Signature refusée par le serveur".equals(l.getText())));
		assertTrue(Files.readString(JobSupport.uploads.resolve("log/wlsigner.log")).contains("WLS-COR-0310"));
		// Nothing may appear under the usual signature deposit directory.
		assertFalse(Files.exists(JobSupport.uploads.resolve("signature")));
		click(result, WlSignerConstants.BTNOK);
		// Closing the result ends the program; waiting on exitStatus keeps the test alive until
		// that exit is trapped.
		waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");
	}
}
