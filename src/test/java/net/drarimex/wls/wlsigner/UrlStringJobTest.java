/*
 * Checks that passing the parameter text itself with -urlstring, together with its checksum and
 * the library path, reaches the main window with the four documents downloaded and listed in
 * parameter order, one checkbox each.
 */
package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;

/**
 * L'option -urlstring avec le texte des paramètres lui-même, au lieu de -urlparam, mène à la même
 * fenêtre.
 */
class UrlStringJobTest {

	@Test
	void parametresDonnesEnTexte() throws Exception {
		JobSupport.startServer();
		Path param = JobSupport.data.resolve("param.properties");

		// The checksum is computed on the same file whose text is passed, so the check of the
		// parameter text passes.
		assertFalse(JobSupport.launch("-urlstring", Files.readString(param), "-crcparam", JobSupport.crc(param), "-p11lib",
				JobSupport.P11LIB));

		// The controller is only queried once the window is showing and no document is still
		// waiting to download.
		SwingTestHelper.waitUntil(() -> FrmWlSigner.getInstance() != null && FrmWlSigner.getInstance().isShowing()
				&& !SignatureController.getInstance().isDocumentNotYetDownload(), "fenêtre non affichée");
		assertTrue(SignatureController.getInstance().checkDownloadDocuments());
		assertEquals(List.of("Contrat de prestation", "Annexe technique", "Note d'information", "Plan d'accès"),
				SignatureController.getInstance().getListDocumentBean().stream().map(DocumentBean::getNameDocument).toList());
		assertEquals(4, FrmWlSigner.getInstance().getPanMain().getPanListDocs().getPanSelectDocument().getListCheckBox().size());
	}
}
