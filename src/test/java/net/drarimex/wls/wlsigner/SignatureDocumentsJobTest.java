/*
 * Runs the whole signing path in one test, from a launch with the parameter file to the result
 * window. It waits for the four documents to download and checks the consent refusal when nothing
 * is chosen. It then selects everything, fills the signature attributes, picks the second card
 * certificate, opens its detail, enters the PIN and signs. It checks the progress bar, the result
 * window, the permissions of the temporary library folder and the removal of the card provider.
 * After the program exits, it reads the uploaded report and log and validates each deposited
 * signature with DSS against its original document.
 */
package net.drarimex.wls.wlsigner;

import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.click;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.find;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.waitForWindow;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.MessageDigest;
import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.nativelibrary.pkcs11.P11SigLibController;
import net.drarimex.wls.wlsigner.core.report.xml.Rapport;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.graphics.FrmResult;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.panel.PanSelectDocument;
import net.drarimex.wls.wlsigner.tools.WlSignerDate;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgCertificate;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.jupiter.api.Test;

import eu.europa.esig.dss.diagnostic.SignatureWrapper;
import eu.europa.esig.dss.enumerations.DigestAlgorithm;
import eu.europa.esig.dss.enumerations.SignatureLevel;
import eu.europa.esig.dss.model.FileDocument;
import eu.europa.esig.dss.validation.CommonCertificateVerifier;
import eu.europa.esig.dss.validation.SignedDocumentValidator;

/**
 * Signer les documents choisis : du lancement comme WlSignerMain à la fenêtre de
 * résultat, en passant par les écrans et leurs actions ; les signatures déposées sont vérifiées par
 * la validation de DSS.
 */
class SignatureDocumentsJobTest {

	/**
	 * Commitment type selected in the attribute combo and expected back in every deposited
	 * signature.
	 */
	private static final String PROOF_OF_ORIGIN = "http://uri.etsi.org/01903/v1.2.2#ProofOfOrigin";

	/**
	 * Each deposited signature is named after its document plus ".xml" and is validated against
	 * the file of the same name in the data folder.
	 */
	private static final List<String> DOCUMENTS = List.of("contrat.pdf", "annexe.xml", "note.txt", "plan.bmp");

	@Test
	void signeLesDocumentsChoisisEtDeposeLeResultat() throws Exception {
		JobSupport.startServer();
		// false means the launch did not fail; the window then appears asynchronously.
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param.properties")));
		FrmWlSigner frm = waitForWindow(FrmWlSigner.class);
		PanSelectDocument panSelect = frm.getPanMain().getPanListDocs().getPanSelectDocument();
		// Four check icons, one per downloaded document, mark the end of the downloads.
		waitUntil(() -> okIcons(panSelect) == 4, "icônes des documents téléchargés absentes");
		assertEquals("4 document(s) téléchargé(s) sur 4", frm.getPanLinkListDocuments().getLblDownloadDocuments().getText());

		// Consentement sans document choisi : message, consentement retiré
		JCheckBox consent = frm.getPanConsentement().getCbConsentement();
		// After this click the counter must read 0, so the consent below is given with no document
		// chosen.
		SwingUtilities.invokeAndWait(panSelect.getListCheckBox().get(0)::doClick);
		waitUntil(() -> panSelect.getLabelNbDocumentSelected().getText().startsWith("0 "), "document encore choisi");
		// invokeLater keeps the test thread free, because the click opens a message that
		// closeMessage must find and close from here.
		SwingUtilities.invokeLater(consent::doClick);
		assertEquals(WlSignerConstants.MESSAGE_ERROR_SELECTED_AT_LEAST_ONE_DOCUMENT, closeMessage());
		waitUntil(() -> !consent.isSelected(), "consentement non retiré");

		// Tous les documents, attributs de la politique, second certificat et son détail
		SwingUtilities.invokeAndWait(panSelect.getCbTous()::doClick);
		waitUntil(() -> "4 document(s) sélectionné(s) sur 4".equals(panSelect.getLabelNbDocumentSelected().getText()),
				"documents non choisis");
		Map<String, JComponent> champs = frm.getPanAttributSignature().getMapComponentAttributSignature();
		assertEquals("Politique de signature de test WlSigner", ((JLabel) champs.get("infoSignaturePolicy")).getText());
		JComboBox<?> certificats = find(frm.getPanAttributSignature(), JComboBox.class).stream()
				.filter(combo -> combo.getItemAt(1) instanceof CertificateBean).findFirst().get();
		// Index 0 is the empty choice, so three items mean the two card certificates; the search
		// below therefore scans indices 1 and 2 only.
		assertEquals(3, certificats.getItemCount(), "aucun choisi puis les deux certificats de la carte");
		Object bruno = IntStream.range(1, 3).mapToObj(certificats::getItemAt)
				.filter(certificat -> certificat.toString().startsWith("Bruno Durand")).findFirst().get();
		// type sends a key release after setting the text, so the panel reacts as to a real edit.
		type((JTextField) champs.get("signerRole"), "Chef de service");
		type((JTextField) champs.get("dateDecision"), "15/12/2026 09:30:00");
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) champs.get("commitmentTypeIndication")).setSelectedItem(PROOF_OF_ORIGIN);
			certificats.setSelectedItem(bruno);
		});
		// The certificate button is found by its label text and clicked later on the event thread,
		// so that the detail dialog can be awaited here.
		SwingUtilities.invokeLater(find(frm, AbstractButton.class).stream()
				.filter(b -> WlSignerConstants.BTNCERTIFICAT.equals(b.getText())).findFirst().get()::doClick);
		FrmDlgCertificate detail = waitForWindow(FrmDlgCertificate.class);
		assertTrue(find(detail, JTextComponent.class).stream().anyMatch(f -> f.getText().contains("CN=Bruno Durand")));
		click(detail, "Valider");

		// Consentement, code PIN dans le panneau, signature
		SwingUtilities.invokeLater(consent::doClick);
		JPasswordField pin = frm.getPanCodePIN().getPfCodePIN();
		waitUntil(pin::isShowing, "panneau du code PIN non affiché");
		type(pin, "123456");
		waitUntil(frm.getPanButton().getSignButton()::isEnabled, "bouton Signer inactif");
		// The shown signing time is read before signing and later compared with the claimed
		// signing time of every signature, parsed with the same screen pattern.
		String signingTime = ((JTextField) champs.get("signingTime")).getText();
		// The click runs on the event thread and this call waits for it; the result window is then
		// awaited separately.
		SwingUtilities.invokeAndWait(frm.getPanButton().getSignButton()::doClick);

		// Barre de progression : un pas par document, puis rapport, dépôt, journal ; résultat
		FrmResult result = waitForWindow(FrmResult.class);
		JProgressBar progress = find(frm.getFrmSplashScreen(), JProgressBar.class).get(0);
		// One step per document plus three for report, upload and log, so 4 documents give a
		// maximum of 7; a value equal to the maximum means every step ran.
		assertEquals(DOCUMENTS.size() + 3, progress.getMaximum());
		assertEquals(progress.getMaximum(), progress.getValue());
		assertEquals(4, okIcons(result));
		// Librairie de signature copiée dans un dossier temporaire du seul utilisateur, sessions de la carte fermées
		assertEquals(PosixFilePermissions.fromString("rwx------"),
				Files.getPosixFilePermissions(Path.of(P11SigLibController.getInstance().getPathLib()).getParent()));
		// No provider whose name starts with SunPKCS11-SmartCard may remain registered once
		// signing is over.
		assertTrue(Arrays.stream(Security.getProviders()).noneMatch(p -> p.getName().startsWith("SunPKCS11-SmartCard")));
		click(result, WlSignerConstants.BTNOK);
		// Clicking Ok on the result window ends the program, which sets exitStatus.
		waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");

		// The report, the signatures and the log are read from what the server received under its
		// uploads folder.
		Path depot = JobSupport.uploads.resolve("signature");
		Rapport rapport = (Rapport) Unmarshaller.unmarshal(Rapport.class, Files.newBufferedReader(depot.resolve("rapport.xml")));
		assertEquals(StatusReportEnum.SUCCESS, rapport.getStatut());
		assertTrue(Files.readString(JobSupport.uploads.resolve("log/wlsigner.log")).contains("Rapport généré"));
		// Digest of the policy file the program read, compared below with the policy digest
		// carried by each signature.
		byte[] policyDigest = MessageDigest.getInstance("SHA-256")
				.digest(Files.readAllBytes(JobSupport.TARGET.resolve("politique_signature.xml")));
		for (String document : DOCUMENTS) {
			SignedDocumentValidator validator = SignedDocumentValidator
					.fromDocument(new FileDocument(depot.resolve(document + ".xml").toFile()));
			validator.setCertificateVerifier(new CommonCertificateVerifier());
			// The signature file does not hold the document, so the validator receives the
			// original from the data folder as detached content.
			validator.setDetachedContents(List.of(new FileDocument(JobSupport.data.resolve(document).toFile())));
			// Only the first signature of each file is checked.
			SignatureWrapper signature = validator.validateDocument().getDiagnosticData().getSignatures().get(0);
			assertTrue(signature.isSignatureIntact() && signature.isSignatureValid(), document);
			assertEquals(SignatureLevel.XAdES_BASELINE_B, signature.getSignatureFormat());
			assertEquals(DigestAlgorithm.SHA256, signature.getDigestAlgorithm());
			assertEquals(WlSignerDate.parseDate(WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN,
					signingTime), signature.getClaimedSigningTime());
			assertEquals("Paris", signature.getCity());
			assertEquals("Chef de service", signature.getClaimedRoles().get(0).getRole());
			assertEquals(PROOF_OF_ORIGIN, signature.getCommitmentTypeIndications().get(0).getIdentifier());
			assertEquals("1.2.250.1.999.1.1", signature.getPolicyId());
			assertArrayEquals(policyDigest, signature.getPolicyDigestAlgoAndValue().getDigestValue());
		}
	}

	/**
	 * Saisit le texte dans le champ comme au clavier : le champ reçoit sa dernière touche relâchée.
	 */
	static void type(JTextComponent field, String text) throws Exception {
		// Setting the text and dispatching the key event in one event-thread task keeps them in
		// order with other screen updates.
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			// The event carries the last character, so text must not be empty: charAt(-1) would
			// throw.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1)));
		});
	}

	/**
	 * @return le texte du message affiché, après l'avoir fermé par Ok
	 */
	static String closeMessage() throws Exception {
		// A one-element array lets the lambda hand the found dialog back to this method.
		JDialog[] message = new JDialog[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				// Every open window is scanned on each try, and the last showing dialog titled
				// "Message" is kept.
				if (window instanceof JDialog && window.isShowing() && "Message".equals(((JDialog) window).getTitle())) {
					message[0] = (JDialog) window;
				}
			}
			return message[0] != null;
		}, "aucun message affiché");
		// The first label with non-empty text is taken as the message; get throws if no label has
		// text.
		String text = find(message[0], JLabel.class).stream().map(JLabel::getText).filter(t -> t != null && !t.isEmpty())
				.findFirst().get();
		click(message[0], "Ok");
		return text;
	}

	/**
	 * @return le nombre d'icônes « OK » sous le conteneur
	 */
	static long okIcons(Container container) {
		// String.valueOf turns a null description into "null", so an icon without description is
		// skipped instead of throwing.
		return find(container, JLabel.class).stream().filter(label -> label.getIcon() instanceof ImageIcon
				&& String.valueOf(((ImageIcon) label.getIcon()).getDescription()).endsWith("ico_check_blu.gif")).count();
	}
}
