package net.drarimex.wls.wlsigner.editor.xml;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Vue d'un texte XML avec coloration syntaxique : balises, noms d'attributs, valeurs d'attributs et
 * commentaires. La coloration se fait ligne par ligne : un commentaire étalé sur plusieurs lignes
 * n'est coloré que sur celles qui contiennent "&lt;!--" ou "--&gt;" (et seulement de ce côté).
 */
public class XmlView extends PlainView {

	/** Couleur des balises : "&lt;nom", "&lt;/nom", "&lt;?xml", "&gt;", "/&gt;", "?&gt;". */
	static final Color COLOR_TAG = new Color(0, 0, 160);

	/** Couleur des noms d'attributs. */
	static final Color COLOR_ATTRIBUTE = new Color(128, 0, 128);

	/** Couleur des valeurs d'attributs (guillemets compris). */
	static final Color COLOR_VALUE = new Color(200, 0, 0);

	/** Couleur des commentaires. */
	static final Color COLOR_COMMENT = new Color(0, 128, 0);

	/** Début ou fin de balise, instruction de traitement et déclaration comprises. */
	private static final Pattern PATTERN_TAG = Pattern.compile("</?[?!]?[\\w:.-]+|[/?]?>");

	/** Nom d'attribut : le groupe 1, suivi d'un signe égal. */
	private static final Pattern PATTERN_ATTRIBUTE = Pattern.compile("\\s([\\w:.-]+)\\s*=");

	/** Valeur d'attribut : le groupe 1, entre guillemets ou apostrophes, après un signe égal. */
	private static final Pattern PATTERN_VALUE = Pattern.compile("=\\s*(\"[^\"]*\"|'[^']*')");

	/**
	 * Commentaire : complet, ouvert sur la ligne et non fermé, ou fermé sur la ligne sans y avoir été
	 * ouvert.
	 */
	private static final Pattern PATTERN_COMMENT = Pattern.compile("<!--.*?(-->|$)|^(?:(?!<!--).)*?-->");

	/**
	 * Constructeur.
	 * 
	 * @param element
	 *            élément racine du document XML
	 */
	public XmlView(Element element) {
		super(element);
	}

	/**
	 * Dessine la portion [p0, p1[ du texte non sélectionné, chaque morceau dans sa couleur
	 * syntaxique. Les couleurs sont calculées sur la ligne entière, afin qu'un jeton coupé par une
	 * sélection garde sa couleur.
	 */
	@Override
	protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
		Document doc = getDocument();
		Element root = doc.getDefaultRootElement();
		Element line = root.getElement(root.getElementIndex(p0));
		int lineStart = line.getStartOffset();
		String text = doc.getText(lineStart, Math.min(line.getEndOffset(), doc.getLength()) - lineStart);

		Color[] colors = colorize(text);
		Color defaultColor = getContainer().getForeground();
		Segment segment = getLineBuffer();
		float xpos = x;
		int start = p0;
		// Chaque suite de caractères de même couleur est dessinée en une fois, les tabulations
		// étant développées par cette vue.
		while (start < p1) {
			Color color = colorAt(colors, start - lineStart);
			int end = start + 1;
			while (end < p1 && colorAt(colors, end - lineStart) == color) {
				end++;
			}
			g.setColor(color == null ? defaultColor : color);
			doc.getText(start, end - start, segment);
			xpos = Utilities.drawTabbedText(segment, xpos, y, g, this, start);
			start = end;
		}
		return xpos;
	}

	/**
	 * Couleur de chaque caractère d'une ligne (null : couleur du texte). Les motifs sont appliqués
	 * dans l'ordre balise, attribut, valeur, commentaire : le dernier qui couvre un caractère
	 * l'emporte.
	 * 
	 * @param text
	 *            texte de la ligne
	 * @return un tableau de la longueur du texte
	 */
	static Color[] colorize(String text) {
		Color[] colors = new Color[text.length()];
		fill(colors, PATTERN_TAG.matcher(text), 0, COLOR_TAG);
		fill(colors, PATTERN_ATTRIBUTE.matcher(text), 1, COLOR_ATTRIBUTE);
		fill(colors, PATTERN_VALUE.matcher(text), 1, COLOR_VALUE);
		fill(colors, PATTERN_COMMENT.matcher(text), 0, COLOR_COMMENT);
		return colors;
	}

	private static void fill(Color[] colors, Matcher matcher, int group, Color color) {
		while (matcher.find()) {
			for (int i = matcher.start(group); i < matcher.end(group); i++) {
				colors[i] = color;
			}
		}
	}

	private static Color colorAt(Color[] colors, int index) {
		return (index >= 0 && index < colors.length) ? colors[index] : null;
	}
}
