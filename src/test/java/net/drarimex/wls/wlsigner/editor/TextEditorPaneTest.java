/*
 * Loads small files into TextEditorPane and inspects the JTextPane inside its viewport. XML must
 * keep its exact text, be read-only, and use the XML kit and view, with tags, comment and
 * attribute value each painted in its own colour. Plain text must be read as UTF-8, use the plain
 * view, and follow setTextFont. Colours are checked by painting the pane into an image and
 * searching it for exact pixel values.
 */
package net.drarimex.wls.wlsigner.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.drarimex.wls.wlsigner.editor.text.TextPlainView;
import net.drarimex.wls.wlsigner.editor.xml.XmlEditorKit;
import net.drarimex.wls.wlsigner.editor.xml.XmlView;

class TextEditorPaneTest {

	@TempDir
	Path dir;

	@Test
	void xmlIsShownReadOnlyAndColoured() throws Exception {
		String xml = "<?xml version=\"1.0\"?>\n<!-- Contrat -->\n<doc type=\"été\">Texte</doc>\n";
		// The file name contains a space and the content contains accented letters, so loading
		// must handle an encoded URL path and UTF-8 decoding.
		Path file = Files.write(dir.resolve("annexe avec espace.xml"), xml.getBytes(StandardCharsets.UTF_8));
		TextEditorPane pane = new TextEditorPane();
		pane.loadDocumentTextXml(file.toUri().toURL());

		JTextPane textPane = (JTextPane) pane.getViewport().getView();
		assertEquals(xml, textPane.getText());
		assertFalse(textPane.isEditable());
		assertInstanceOf(XmlEditorKit.class, textPane.getEditorKit());
		// The first child of the root view is the view built for the whole document, which the kit
		// decides.
		assertInstanceOf(XmlView.class, textPane.getUI().getRootView(textPane).getView(0));

		BufferedImage image = paint(pane);
		// Each colour must appear in at least one pixel.
		assertTrue(contains(image, new Color(0, 0, 160)), "balises colorées");
		assertTrue(contains(image, new Color(0, 128, 0)), "commentaire coloré");
		assertTrue(contains(image, new Color(200, 0, 0)), "valeur d'attribut colorée");
	}

	@Test
	void plainTextIsShownInUtf8WithPlainView() throws Exception {
		String text = "Première ligne\n\tseconde ligne : àéèç\n";
		Path file = Files.write(dir.resolve("notes.txt"), text.getBytes(StandardCharsets.UTF_8));
		TextEditorPane pane = new TextEditorPane();
		pane.loadDocumentTextPlain(file.toUri().toURL());
		// The font is set after loading, and the size check below expects it to reach the inner
		// text pane.
		pane.setTextFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 13));

		JTextPane textPane = (JTextPane) pane.getViewport().getView();
		assertEquals(text, textPane.getText());
		assertEquals(13, textPane.getFont().getSize());
		assertInstanceOf(TextPlainView.class, textPane.getUI().getRootView(textPane).getView(0));
	}

	private static BufferedImage paint(TextEditorPane pane) throws Exception {
		// The image size matches the size given to the pane, so the painted area covers the
		// visible lines.
		BufferedImage image = new BufferedImage(500, 120, BufferedImage.TYPE_INT_RGB);
		// Size, layout and painting all run on the event thread, and invokeAndWait returns only
		// once the image is drawn.
		SwingUtilities.invokeAndWait(() -> {
			pane.setSize(500, 120);
			pane.doLayout();
			pane.getViewport().doLayout();
			pane.paint(image.getGraphics());
		});
		return image;
	}

	private static boolean contains(BufferedImage image, Color color) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Compared by getRGB on both sides, so the opaque alpha byte matches too. Only an
				// exact colour counts.
				if (image.getRGB(x, y) == color.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}
}
