/*
 * Starts the stub server, launches the standalone program and waits for the main window with its
 * downloads done, then clicks Cancel twice through confirm. Answering "Non" must leave the frame,
 * the status report, the button label and the uploads untouched, with no exit. Answering "Oui"
 * must then end the program with status -1 and upload a USER_CANCEL report and the log.
 */
package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Annulation : « Non » laisse tout en l'état ; « Oui » dépose le rapport USER_CANCEL et le
 * journal, puis termine le programme.
 */
class CancelJobTest {

	@Test
	void annulerDemandeConfirmationPuisDeposeLeRapport() throws Exception {
		JobSupport.startServer();
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param.properties")));
		SwingTestHelper.waitUntil(() -> FrmWlSigner.getInstance() != null && FrmWlSigner.getInstance().isShowing()
				&& !SignatureController.getInstance().isDocumentNotYetDownload(), "fenêtre non affichée");
		FrmWlSigner frame = FrmWlSigner.getInstance();
		WlSignerButton cancel = SwingTestHelper.find(frame.getPanButton(), WlSignerButton.class).stream()
				.filter(b -> WlSignerConstants.BTNANNULER.equals(b.getText())).findFirst().orElseThrow();

		JOptionPane confirmation = confirm(cancel);
		SwingTestHelper.click(confirmation, "Non");
		assertTrue(frame.isShowing());
		assertNull(SignatureController.getInstance().getStatusReportEnum());
		assertEquals(WlSignerConstants.BTNANNULER, cancel.getText());
		// No "signature" directory under the uploads means no report was deposited after the
		// refusal.
		assertFalse(Files.exists(JobSupport.uploads.resolve("signature")));
		assertNull(JobSupport.exitStatus);

		SwingTestHelper.click(confirm(cancel), "Oui");
		SwingTestHelper.waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");
		// exitStatus is recorded by the System.exit trap in JobSupport, so -1 is the status the
		// program passed on cancellation.
		assertEquals(-1, JobSupport.exitStatus);
		assertFalse(frame.isDisplayable());
		assertTrue(Files.readString(JobSupport.uploads.resolve("signature/rapport.xml")).contains("statut=\"USER_CANCEL\""));
		assertTrue(Files.readString(JobSupport.uploads.resolve("log/wlsigner.log")).contains("Annulation de la signature"));
	}

	/**
	 * Clique Annuler et attend la demande de confirmation.
	 */
	private static JOptionPane confirm(WlSignerButton cancel) throws Exception {
		// invokeLater, not invokeAndWait: the click opens a modal confirmation that holds the
		// event thread until it is answered, so waiting for the click would hang the test.
		SwingUtilities.invokeLater(cancel::doClick);
		JOptionPane confirmation = SwingTestHelper.waitForMessage();
		// Checking both the message and the dialog title makes sure the button clicked next
		// belongs to the cancel confirmation.
		assertEquals(WlSignerConstants.MESSAGE_CANCEL_SIGNATURE, SwingTestHelper.messageText(confirmation));
		assertEquals("Confirmation", ((JDialog) SwingUtilities.getWindowAncestor(confirmation)).getTitle());
		return confirmation;
	}
}
