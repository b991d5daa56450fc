/*
 * Runs the application twice against a temporary home folder to check that the window bounds and
 * the document split divider survive a restart. The first launch is moved and resized on the event
 * thread, then closed through the cancel button and the confirmation dialog. The saved properties
 * file is then read back and compared. A second launch must come up with the same bounds and
 * divider. JobSupport's server and its static exitStatus are shared by both launches, so
 * exitStatus is cleared between them.
 */
package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * La position, la taille et la séparation de la fenêtre sont enregistrées dans
 * ~/frmwlsigner.properties à la fermeture et reprises au lancement suivant (user.home : dossier
 * temporaire).
 */
class WindowLocationJobTest {

	@Test
	void positionEnregistreeALaFermetureEtRepriseAuLancementSuivant(@TempDir Path home) throws Exception {
		// Pointing user.home at the empty temporary folder puts frmwlsigner.properties there, so
		// the first launch finds no saved position and shows the 800x600 size checked below.
		System.setProperty("user.home", home.toString());
		JobSupport.startServer();
		FrmWlSigner first = start();
		assertEquals(new Dimension(800, 600), first.getSize());
		// invokeAndWait returns only once the new bounds and divider are applied on the event
		// thread, so the close that follows sees them.
		SwingUtilities.invokeAndWait(() -> {
			first.setBounds(60, 40, 900, 700);
			first.getPanMain().getPanListDocs().getSplitPaneDoc().setDividerLocation(300);
		});

		// invokeLater is used because the click opens a modal confirmation dialog that would keep
		// the event thread busy until it is answered. The test thread then finds that dialog and
		// clicks Oui.
		SwingUtilities.invokeLater(() -> SwingTestHelper.find(first.getPanButton(), AbstractButton.class).stream()
				.filter(b -> WlSignerConstants.BTNANNULER.equals(b.getText())).findFirst().orElseThrow().doClick());
		SwingTestHelper.click(SwingTestHelper.waitForMessage(), "Oui");
		// The saved file is read only after JobSupport reports an exit status, which the test
		// takes as the end of the closing sequence.
		SwingTestHelper.waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");
		Properties saved = new Properties();
		try (InputStream in = Files.newInputStream(home.resolve("frmwlsigner.properties"))) {
			saved.load(in);
		}
		// The five saved values, joined with spaces, must give exactly the bounds 60, 40, 900, 700
		// and the divider 300 set above.
		assertEquals("60 40 900 700 300", String.join(" ", saved.getProperty("X.locationFrmWlSigner"),
				saved.getProperty("Y.locationFrmWlSigner"), saved.getProperty("Width.locationFrmWlSigner"),
				saved.getProperty("Height.locationFrmWlSigner"), saved.getProperty("Divider.locationFrmWlSigner")));

		// Cleared so the second launch starts with no exit status left over from the first run.
		JobSupport.exitStatus = null;
		FrmWlSigner second = start();
		assertNotSame(first, second);
		assertEquals(new Rectangle(60, 40, 900, 700), second.getBounds());
		assertEquals(300, second.getPanMain().getPanListDocs().getSplitPaneDoc().getDividerLocation());
	}

	/**
	 * Launches with the param.properties arguments, and launch must return false. It then waits
	 * until a new FrmWlSigner is showing and its documents are no longer waiting to download.
	 * Comparing with the previous instance keeps the first frame from satisfying the wait during
	 * the second launch.
	 */
	private static FrmWlSigner start() throws Exception {
		FrmWlSigner previous = FrmWlSigner.getInstance();
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param.properties")));
		SwingTestHelper.waitUntil(() -> FrmWlSigner.getInstance() != previous && FrmWlSigner.getInstance().isShowing()
				&& !SignatureController.getInstance().isDocumentNotYetDownload(), "fenêtre non affichée");
		return FrmWlSigner.getInstance();
	}
}
