/*
 * Launches with param-erreurs.properties and reads the six document rows of the selection panel.
 * Rows 0 to 3 must show no error, row 4 the download error and row 5 the invariance error. The
 * checkbox of row 4 must be disabled and unchecked, and the count must show 1 selected of 6.
 * Cancel must turn into Close, and clicking Close must end the program with an ERROR_DOC report
 * naming DOWNLOAD_ERROR and INVARIANCE_ERROR.
 */
package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.graphics.panel.PanSelectDocument;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Échecs de téléchargement (param-erreurs.properties : un document absent, un document
 * d'une autre empreinte). Chaque ligne montre son erreur, Annuler devient Fermer, et Fermer
 * dépose un rapport en erreur.
 */
class DownloadErrorsJobTest {

	@Test
	void documentsEnErreurEtAnnulerDevientFermer() throws Exception {
		JobSupport.startServer();
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param-erreurs.properties")));
		SwingTestHelper.waitUntil(() -> FrmWlSigner.getInstance() != null && FrmWlSigner.getInstance().isShowing()
				&& !SignatureController.getInstance().isDocumentNotYetDownload(), "fenêtre non affichée");
		FrmWlSigner frame = FrmWlSigner.getInstance();
		PanSelectDocument panel = frame.getPanMain().getPanListDocs().getPanSelectDocument();

		// The button label can change after the window is showing, so it is polled rather than
		// read once.
		SwingTestHelper.waitUntil(() -> SwingTestHelper.find(frame.getPanButton(), AbstractButton.class).stream()
				.anyMatch(b -> WlSignerConstants.BTNCLOSE.equals(b.getText())), "Annuler n'est pas devenu Fermer");
		// Row 5, the last one, is polled until its error shows before all six rows are compared.
		SwingTestHelper.waitUntil(() -> !rowError(panel, 5).isEmpty(), "erreurs non affichées");
		// rowError gives "" for a clean row; the expected messages come from the libelles bundle
		// through libelle.
		assertEquals(List.of("", "", "", "", libelle("ERROR_UPLOAD"), libelle("ERROR_INVARIANCE")),
				List.of(0, 1, 2, 3, 4, 5).stream().map(i -> rowError(panel, i)).toList());
		JCheckBox absent = panel.getListCheckBox().get(4);
		assertFalse(absent.isEnabled() || absent.isSelected());
		SwingTestHelper.waitUntil(() -> "1 document(s) sélectionné(s) sur 6".equals(panel.getLabelNbDocumentSelected().getText()),
				"documents en erreur toujours comptés sélectionnés");

		SwingTestHelper.click(frame.getPanButton(), WlSignerConstants.BTNCLOSE);
		SwingTestHelper.waitUntil(() -> JobSupport.exitStatus != null, "le programme ne s'est pas terminé");
		// The report is read from the deposit made when Close ended the program.
		String rapport = Files.readString(JobSupport.uploads.resolve("signature/rapport.xml"));
		assertTrue(rapport.contains("statut=\"ERROR_DOC\""), rapport);
		assertTrue(rapport.contains("raison=\"DOWNLOAD_ERROR\"") && rapport.contains("raison=\"INVARIANCE_ERROR\""), rapport);
		assertTrue(Files.exists(JobSupport.uploads.resolve("log/wlsigner.log")));
	}

	/**
	 * @return le texte d'erreur affiché sur la ligne du document, "" sans erreur
	 */
	private static String rowError(PanSelectDocument panel, int index) {
		// Searches the row holding the checkbox and takes the first visible label with non-null
		// text; a row with no such label yields "".
		return SwingTestHelper.find(panel.getListCheckBox().get(index).getParent(), JLabel.class).stream()
				.filter(l -> l.isVisible() && l.getText() != null).map(JLabel::getText).findFirst().orElse("");
	}

	/**
	 * For "ERROR_UPLOAD" the key looked up is LIB_LOAD_DOC_ERROR_UPLOAD.
	 */
	private static String libelle(String status) {
		return WlSignerProperties.getValue("libelles", "LIB_LOAD_DOC_" + status);
	}
}
