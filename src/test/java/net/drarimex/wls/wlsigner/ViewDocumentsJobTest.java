/*
 * Launches the program once for the class and checks document viewing from the main window. Each
 * document link must open the matching viewer: PDF with its text and metadata views, XML, text and
 * bitmap. The standalone view dialog, the refusal of a local copy changed after download, and the
 * About dialog are also checked. Tests run in method-name order, so the test that corrupts
 * document 1 comes after the viewing test. They share the frame and the list of components
 * repainted off the event thread. open waits for the detail panel to be replaced before it reads
 * the new viewer.
 */
package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.editor.xml.XmlEditorKit;
import net.drarimex.wls.wlsigner.graphics.FrmDlgAbout;
import net.drarimex.wls.wlsigner.graphics.FrmDlgVisuDocument;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.graphics.action.AboutAction;
import net.drarimex.wls.wlsigner.graphics.component.JLinkButton;
import net.drarimex.wls.wlsigner.graphics.panel.PanSelectDocument;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocument;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentImage;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentPDF;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentTXT;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentXML;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Visualiser chaque sorte de document par son lien (PDF, texte brut et métadonnées du PDF,
 * XML, TXT, BMP), boite de visualisation, refus d'une copie locale modifiée, boite « À propos ». Les
 * tests se suivent par leur nom : la copie modifiée en dernier. Les écrans ne sont modifiés que sur
 * le thread graphique.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ViewDocumentsJobTest {

	/**
	 * Main window, set once in launch and shared by every test.
	 */
	private static FrmWlSigner frame;

	/**
	 * Components repainted off the event thread, recorded from before the launch, so each test can
	 * check that its screen changes stayed on that thread.
	 */
	private static List<JComponent> horsThread;

	@BeforeAll
	static void launch() throws Exception {
		// Recording starts before the launch, so repaints made during startup are also captured.
		horsThread = SwingTestHelper.repaintsHorsThreadGraphique();
		JobSupport.startServer();
		assertFalse(JobSupport.launch(JobSupport.paramArgs("param.properties")));
		SwingTestHelper.waitUntil(() -> FrmWlSigner.getInstance() != null && FrmWlSigner.getInstance().isShowing()
				&& !SignatureController.getInstance().isDocumentNotYetDownload(), "fenêtre non affichée");
		frame = FrmWlSigner.getInstance();
		// Liste des documents : bouton de navigation de gauche
		SwingUtilities.invokeAndWait(frame.getPanNavigation().getLeftButton()::doClick);
		// Le premier document s'affiche de lui-même : son texte brut est extrait avant d'aller plus loin
		// (DocumentBean.pdfToText garde en cache un texte vide s'il est appelé pendant l'extraction)
		SwingTestHelper.waitUntil(() -> SwingTestHelper.find(frame.getPanMain().getPanListDocs().getPanDetailDocument(),
				JEditorPane.class).stream().anyMatch(e -> e.getText().contains("Article 1")), "PDF non affiché d'office");
	}

	@Test
	void chaqueSorteDeDocumentSAfficheParSonLien() throws Exception {
		// Index 0 is the two-page PDF, which must show its first page before the views are
		// switched.
		PanVisuDocumentPDF pdf = (PanVisuDocumentPDF) open(0);
		assertEquals(2, pdf.getController().getDocument().getNumberOfPages());
		SwingTestHelper.waitUntil(() -> pdf.getController().getDocumentViewController().getDocumentViewModel()
				.getPageComponents().get(0).isShowing(), "première page non affichée");

		SwingTestHelper.click(pdf, WlSignerConstants.BTNTXTVISUDOCUMENT);
		SwingTestHelper.waitUntil(() -> SwingTestHelper.find(pdf, JEditorPane.class).stream()
				.anyMatch(e -> e.isShowing() && e.getText().contains("Article 1 - Objet")), "texte brut non affiché");
		// Only components whose exact class is JEditorPane count here; subclasses are ignored.
		assertFalse(horsThread.stream().anyMatch(c -> c.getClass() == JEditorPane.class), "texte brut écrit hors du thread graphique");

		SwingTestHelper.click(pdf, WlSignerConstants.BTNMETAVISUDOCUMENT);
		JTree tree = SwingTestHelper.find(pdf, JTree.class).get(0);
		assertTrue(tree.isShowing());
		// The depth-first walk visits every node of the metadata tree, not just the root's
		// children.
		assertTrue(Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration()).stream()
				.anyMatch(n -> n.toString().startsWith("dc:format:application/pdf")), "métadonnées XMP absentes de l'arbre");

		JPanel xmlPanel = open(1);
		assertInstanceOf(PanVisuDocumentXML.class, xmlPanel);
		JTextPane xml = SwingTestHelper.find(xmlPanel, JTextPane.class).get(0);
		assertInstanceOf(XmlEditorKit.class, xml.getEditorKit());
		// The XML viewer must show the file text unchanged, character for character.
		assertEquals(Files.readString(JobSupport.data.resolve("annexe.xml")), xml.getText());

		JPanel txt = open(2);
		assertInstanceOf(PanVisuDocumentTXT.class, txt);
		assertEquals(Files.readString(JobSupport.data.resolve("note.txt")),
				SwingTestHelper.find(txt, JTextPane.class).get(0).getText());

		JPanel bmp = open(3);
		assertInstanceOf(PanVisuDocumentImage.class, bmp);
		BufferedImage image = ImageIO.read(JobSupport.data.resolve("plan.bmp").toFile());
		JLabel label = SwingTestHelper.find(bmp, JLabel.class).get(0);
		// Icon and image dimensions are equal, so the bitmap is shown at its own size.
		assertEquals(image.getWidth(), label.getIcon().getIconWidth());
		assertEquals(image.getHeight(), label.getIcon().getIconHeight());
	}

	@Test
	void boiteDeVisualisationMontreLeDocument() throws Exception {
		DocumentBean note = SignatureController.getInstance().getListDocumentBean().get(2);
		// The dialog is built on the event thread and without waiting, so the test thread stays
		// free to find it; the checked IOException is wrapped because a Runnable cannot throw it.
		SwingUtilities.invokeLater(() -> {
			try {
				new FrmDlgVisuDocument(frame, note);
			}
			catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		FrmDlgVisuDocument dialog = SwingTestHelper.waitForWindow(FrmDlgVisuDocument.class);
		assertInstanceOf(PanVisuDocumentTXT.class, SwingTestHelper.find(dialog, PanVisuDocument.class).get(0).getPanVisu());
		// Disposal also runs on the event thread so that later tests start without this dialog.
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void copieLocaleModifieeRefuseeEtLigneEnErreur() throws Exception {
		DocumentBean annexe = SignatureController.getInstance().getListDocumentBean().get(1);
		// Appending to the downloaded local copy changes its content, which must make the
		// integrity check fail when the link is clicked.
		Files.writeString(Paths.get(annexe.getUrlDocumentLocal().toURI()), "<!-- ajout -->", StandardCharsets.UTF_8,
				StandardOpenOption.APPEND);
		// The detail panel shown before the click; after the refusal the very same instance must
		// still be shown.
		JPanel shown = frame.getPanMain().getPanListDocs().getPanDetailDocument();

		clickLink(1);
		JOptionPane message = SwingTestHelper.waitForMessage();
		assertEquals(WlSignerConstants.MESSAGE_ERROR_IMPOSSIBLE_VIEWING, SwingTestHelper.messageText(message));
		SwingTestHelper.click(message, "Ok");

		assertEquals(StatusDocumentEnum.ERROR_DOC_INTEGRITY, annexe.getStatusDocument());
		assertSame(shown, frame.getPanMain().getPanListDocs().getPanDetailDocument());
		JCheckBox checkBox = selectPanel().getListCheckBox().get(1);
		String error = WlSignerProperties.getValue("libelles", "LIB_LOAD_DOC_ERROR_DOC_INTEGRITY");
		// The row counts as in error once its checkbox is disabled and a visible label beside it
		// shows the integrity error text.
		SwingTestHelper.waitUntil(() -> !checkBox.isEnabled() && SwingTestHelper.find(checkBox.getParent(), JLabel.class)
				.stream().anyMatch(l -> l.isVisible() && error.equals(l.getText())), "ligne du document non passée en erreur");
		assertFalse(horsThread.contains(checkBox), "ligne du document modifiée hors du thread graphique");
	}

	@Test
	void aProposSOuvreParSonBoutonEtSeFerme() throws Exception {
		WlSignerButton about = SwingTestHelper.find(frame.getPanButton(), WlSignerButton.class).stream()
				.filter(b -> b.getAction() instanceof AboutAction).findFirst().orElseThrow();
		// invokeLater keeps the test thread free to wait for the dialog and close it.
		SwingUtilities.invokeLater(about::doClick);

		FrmDlgAbout dialog = SwingTestHelper.waitForWindow(FrmDlgAbout.class);
		assertSame(frame, dialog.getOwner());
		SwingTestHelper.click(dialog.getContentPane(), WlSignerConstants.BTNCLOSE);
		// Clicking close must dispose the dialog, not just hide it, while the main window stays
		// open.
		assertFalse(dialog.isDisplayable());
		assertTrue(frame.isShowing());
	}

	private static PanSelectDocument selectPanel() {
		return frame.getPanMain().getPanListDocs().getPanSelectDocument();
	}

	/**
	 * Clique le lien du document de ce rang dans la liste.
	 */
	private static void clickLink(int index) throws Exception {
		// Link buttons are found in list order, so the index is the document rank.
		SwingUtilities.invokeAndWait(SwingTestHelper.find(selectPanel(), JLinkButton.class).get(index)::doClick);
	}

	/**
	 * Clique le lien du document et attend son nouveau panneau de visualisation.
	 */
	private static JPanel open(int index) throws Exception {
		// Compared by reference: the wait below ends only when a new detail panel instance
		// replaces this one.
		Container before = frame.getPanMain().getPanListDocs().getPanDetailDocument();
		clickLink(index);
		SwingTestHelper.waitUntil(() -> frame.getPanMain().getPanListDocs().getPanDetailDocument() != before,
				"document " + index + " non affiché");
		// The new detail panel is cast to PanVisuDocument, and its inner viewer is what the tests
		// check.
		JPanel visu = ((PanVisuDocument) frame.getPanMain().getPanListDocs().getPanDetailDocument()).getPanVisu();
		SwingTestHelper.waitUntil(visu::isShowing, "document " + index + " non visible");
		return visu;
	}
}
