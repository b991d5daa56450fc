package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgCertificate;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSaisiePIN;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSelectCert;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel.PanSaisiePIN;

/**
 * HTTPS : paramètres, documents et dépôts sur le côté HTTPS du serveur, qui exige le
 * certificat client de la carte (PIN, choix du certificat et son détail, au cours de la négociation).
 */
class HttpsJobTest {

	@Test
	void parametresDocumentsEtDepotsParHttpsAvecLeCertificatDeLaCarte() throws Exception {
		JobSupport.startServer();
		String[] args = JobSupport.paramArgs("param-https.properties");
		// La négociation ouvre des boites modales sur le fil du lancement
		CompletableFuture<Boolean> launch = CompletableFuture.supplyAsync(() -> JobSupport.launch(args));

		typePin("9999");
		JDialog error = SwingTestHelper.waitForDialog("Erreur");
		String message = WlSignerProperties.getValue("libelles", "MESSAGE_ERROR_CODE_PIN_INCORRECT");
		assertTrue(SwingTestHelper.find(error.getContentPane(), JLabel.class).stream()
				.anyMatch(label -> label.getText().contains(message.split("\n")[0])));
		SwingTestHelper.click(error.getContentPane(), "Ok");
		// La connexion refusée est reprise : le PIN est demandé à nouveau
		typePin("123456");

		FrmDlgSelectCert select = SwingTestHelper.waitForWindow(FrmDlgSelectCert.class);
		JComboBox<String> aliases = select.getPanSelect().getCbAlias();
		assertEquals(2, aliases.getItemCount());
		SwingUtilities.invokeAndWait(() -> aliases.setSelectedItem("user2"));
		SwingTestHelper.clickLater(select.getContentPane(), "Afficher");
		FrmDlgCertificate detail = SwingTestHelper.waitForWindow(FrmDlgCertificate.class);
		assertTrue(SwingTestHelper.find(detail.getContentPane(), JTextField.class).get(0).getText()
				.contains("CN=Bruno Durand"));
		SwingTestHelper.click(detail.getContentPane(), "Valider");
		SwingTestHelper.click(select.getContentPane(), "Valider");

		assertFalse(launch.get(30, TimeUnit.SECONDS));
		// Le certificat client de la carte n'autorise pas la renégociation TLS non sûre
		assertNull(System.getProperty("sun.security.ssl.allowUnsafeRenegotiation"));
		JobSupport.waitForDocuments(4);
		JobSupport.cancel();
		SwingTestHelper.waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");

		assertTrue(Files.readString(JobSupport.uploads.resolve("signature/rapport.xml")).contains("USER_CANCEL"));
		assertTrue(Files.exists(JobSupport.uploads.resolve("log/wlsigner.log")));
		String served = Files.readString(JobSupport.uploads.resolveSibling("server.log"));
		for (String request : new String[] { "GET /param/param-https.properties", "GET /docs/plan.bmp",
				"POST /upload/signature", "POST /upload/log" }) {
			assertTrue(served.contains(request + " [client CN=Bruno Durand"), request);
		}
	}

	/** Saisit le PIN dans la boite affichée puis la valide. */
	private static void typePin(String pin) throws Exception {
		PanSaisiePIN panel = SwingTestHelper.waitForWindow(FrmDlgSaisiePIN.class).getPanCodePIN();
		JPasswordField field = panel.getPfCodePIN();
		// Relâchement de touche remis aux écouteurs du champ, qui activent Valider
		SwingUtilities.invokeAndWait(() -> {
			field.setText(pin);
			for (KeyListener listener : field.getKeyListeners()) {
				listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
			}
		});
		SwingTestHelper.waitUntil(panel.getValidateButton()::isEnabled, "Valider reste inactif");
		SwingUtilities.invokeAndWait(panel.getValidateButton()::doClick);
	}
}
