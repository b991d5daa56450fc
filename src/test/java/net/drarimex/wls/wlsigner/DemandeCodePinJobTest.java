package net.drarimex.wls.wlsigner;

import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.click;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.waitForWindow;
import static net.drarimex.wls.wlsigner.graphics.SwingTestHelper.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.core.constants.StatusSignatureEnum;
import net.drarimex.wls.wlsigner.core.report.xml.Rapport;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.graphics.FrmDlgCodePIN;
import net.drarimex.wls.wlsigner.graphics.FrmResult;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.jupiter.api.Test;

/**
 * Signer les documents choisis quand le contrôleur demande le code PIN
 * (PINExpiredException : aucun code PIN dans le panneau) : la fenêtre de saisie du code PIN
 * s'ouvre, et son Annuler termine la signature avec le rapport ERROR_DOC déposé.
 */
class DemandeCodePinJobTest {

	@Test
	void annulerLaSaisieDuCodePinDeposeUnRapportEnErreur() throws Exception {
		JobSupport.startServer();
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param.properties")));
		FrmWlSigner frm = waitForWindow(FrmWlSigner.class);
		// Le bouton Signer s'active à la touche relâchée ; le champ est ensuite vidé sans touche relâchée
		// dans le champ (le focus l'a quitté) : Signer part sans code PIN.
		JPasswordField pin = JobSupport.consentWithPin(frm, "1234");
		SwingUtilities.invokeAndWait(() -> pin.setText(""));
		SwingUtilities.invokeAndWait(frm.getPanButton().getSignButton()::doClick);

		click(waitForWindow(FrmDlgCodePIN.class), "Annuler");
		FrmResult result = waitForWindow(FrmResult.class);
		assertEquals(0, SignatureDocumentsJobTest.okIcons(result));
		Component separateur = result.getContentPane().getComponent(1), ok = result.getContentPane().getComponent(2);
		assertTrue(ok.getY() >= separateur.getY() + separateur.getHeight(), "bouton OK sur le séparateur");
		click(result, WlSignerConstants.BTNOK);
		waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");

		Path depot = JobSupport.uploads.resolve("signature");
		Rapport rapport = (Rapport) Unmarshaller.unmarshal(Rapport.class, Files.newBufferedReader(depot.resolve("rapport.xml")));
		assertEquals(StatusReportEnum.ERROR_DOC, rapport.getStatut());
		assertEquals(StatusSignatureEnum.NOT_SIGNED.name(), rapport.getListDocument().get(0).getStatutSignature());
		assertArrayEquals(new String[] { "rapport.xml" }, depot.toFile().list());
		assertTrue(Files.exists(JobSupport.uploads.resolve("log/wlsigner.log")));
	}
}
