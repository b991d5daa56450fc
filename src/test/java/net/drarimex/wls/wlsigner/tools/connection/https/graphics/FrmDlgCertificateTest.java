/*
 * Builds a self-signed certificate with the JDK keytool in a temporary PKCS12 store, shows it in
 * the certificate dialog, reads back its six text fields and closes the dialog with Valider.
 * openAndClose drives each run: the dialog is created on the event thread and found through
 * waitForWindow. The test then waits until the constructor has returned. A null certificate must
 * open the same dialog with all six fields empty.
 */
package net.drarimex.wls.wlsigner.tools.connection.https.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;

class FrmDlgCertificateTest {

	@TempDir
	Path dir;

	@Test
	void showsCertificateDetailsAndClosesOnValidate() throws Exception {
		X509Certificate cert = generateCertificate();
		List<String> values = openAndClose(cert);
		// The first two fields both hold the DN; in a self-signed certificate, subject and issuer
		// are the same name.
		assertEquals("CN=Alice Martin, O=Test", values.get(0));
		assertEquals("CN=Alice Martin, O=Test", values.get(1));
		// The serial is shown as upper-case hexadecimal.
		assertEquals(cert.getSerialNumber().toString(16).toUpperCase(), values.get(2));
		// Field 3 only has to start with a dd/MM/yyyy date, because the validity start depends on
		// when keytool ran; field 4 is not checked.
		assertTrue(values.get(3).matches("\\d{2}/\\d{2}/\\d{4}.*"), values.get(3));
		assertEquals("Signature numérique, Non-répudiation", values.get(5));
	}

	@Test
	void nullCertificateOpensWithEmptyFields() throws Exception {
		assertTrue(openAndClose(null).stream().allMatch(String::isEmpty));
	}

	/** Ouvre la boite, relève les valeurs affichées puis la ferme par Valider. */
	private static List<String> openAndClose(X509Certificate cert) throws Exception {
		AtomicBoolean closed = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			new FrmDlgCertificate(null, cert);
			closed.set(true);
		});
		FrmDlgCertificate dialog = SwingTestHelper.waitForWindow(FrmDlgCertificate.class);
		List<String> values = SwingTestHelper.find(dialog.getContentPane(), JTextField.class).stream()
				.map(JTextField::getText).toList();
		assertEquals(6, values.size());
		SwingTestHelper.click(dialog.getContentPane(), "Valider");
		SwingTestHelper.waitUntil(closed::get, "la boite ne s'est pas fermée");
		assertFalse(dialog.isDisplayable());
		return values;
	}

	/** Certificat auto-signé (keyUsage digitalSignature, nonRepudiation) fait par keytool. */
	private X509Certificate generateCertificate() throws Exception {
		File store = dir.resolve("test.p12").toFile();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(), "-storetype",
				"PKCS12", "-storepass", "changeit", "-alias", "test", "-keyalg", "EC", "-dname",
				"CN=Alice Martin, O=Test", "-validity", "30", "-ext", "KeyUsage=digitalSignature,nonRepudiation")
				.redirectErrorStream(true).start();
		// Reading the merged output before waitFor keeps keytool from blocking on a full pipe.
		process.getInputStream().readAllBytes();
		assertEquals(0, process.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, "changeit".toCharArray());
		}
		return (X509Certificate) ks.getCertificate("test");
	}
}
