package net.drarimex.wls.wlsigner.editor;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

import net.drarimex.wls.wlsigner.editor.load.LoadDocument;
import net.drarimex.wls.wlsigner.editor.load.LoadDocumentImpl;
import net.drarimex.wls.wlsigner.editor.text.TextPlainViewFactory;
import net.drarimex.wls.wlsigner.editor.xml.XmlTextPane;

/**
 * Visualisation d'un document texte (TXT ou XML) : une zone de texte non modifiable dans un
 * panneau à ascenseurs. Le texte est lu en UTF-8 depuis la copie locale du document.
 */
public class TextEditorPane extends JScrollPane {

	private static final long serialVersionUID = -6620874533093316386L;

	/** Chargement du fichier dans la zone de texte. */
	private final LoadDocument loadDocument = new LoadDocumentImpl();

	/** Zone de texte affichée, null tant qu'aucun document n'est chargé. */
	private JTextPane textPane;

	/**
	 * Constructeur : panneau vide jusqu'au chargement d'un document.
	 */
	public TextEditorPane() {
		super();
	}

	/**
	 * Affiche un document XML avec coloration syntaxique.
	 * 
	 * @param localFile
	 *            URL "file:" de la copie locale du document
	 * @throws IOException
	 *             si le fichier ne peut être lu
	 */
	public void loadDocumentTextXml(URL localFile) throws IOException {
		showTextPane(loadDocument.loadInputStream(new XmlTextPane(), toPath(localFile)));
	}

	/**
	 * Affiche un document texte brut, les lignes longues étant coupées à la largeur visible.
	 * 
	 * @param localFile
	 *            URL "file:" de la copie locale du document
	 * @throws IOException
	 *             si le fichier ne peut être lu
	 */
	public void loadDocumentTextPlain(URL localFile) throws IOException {
		JTextPane plainTextPane = new JTextPane();
		// Le kit doit être en place avant la lecture, qui lui demande un document neuf.
		plainTextPane.setEditorKit(new TextPlainEditorKit());
		showTextPane(loadDocument.loadInputStream(plainTextPane, toPath(localFile)));
	}

	/**
	 * Police du texte affiché (une seule police pour tout le texte).
	 * 
	 * @param font
	 *            police
	 */
	public void setTextFont(Font font) {
		if (textPane != null) {
			textPane.setFont(font);
		}
	}

	private void showTextPane(JTextPane loadedTextPane) {
		// Le document à signer est montré tel quel : aucune saisie n'est possible.
		loadedTextPane.setEditable(false);
		loadedTextPane.setCaretPosition(0);
		this.textPane = loadedTextPane;
		setViewportView(loadedTextPane);
	}

	/**
	 * Chemin du fichier désigné par une URL "file:", les caractères encodés (%20...) étant décodés.
	 * Une URL non conforme (espaces non encodés, par exemple) donne sa partie fichier telle quelle.
	 */
	private static String toPath(URL localFile) {
		try {
			return new File(localFile.toURI()).getPath();
		} catch (URISyntaxException | IllegalArgumentException e) {
			return localFile.getFile();
		}
	}

	/**
	 * Kit d'édition du texte brut : document stylé (exigé par JTextPane) mais vues de
	 * {@link TextPlainViewFactory}, qui ignorent les styles.
	 */
	private static class TextPlainEditorKit extends StyledEditorKit {

		private static final long serialVersionUID = -4187417395727218313L;

		@Override
		public ViewFactory getViewFactory() {
			return new TextPlainViewFactory();
		}
	}
}
