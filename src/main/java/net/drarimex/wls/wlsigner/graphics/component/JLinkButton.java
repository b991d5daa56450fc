package net.drarimex.wls.wlsigner.graphics.component;

import java.awt.Color;
import java.awt.Cursor;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Bouton présenté comme un lien hypertexte : texte bleu souligné, curseur en forme de main, et
 * l'adresse du lien en bulle d'aide. L'action est celle ajoutée par l'appelant.
 */
public class JLinkButton extends JButton {

	private static final long serialVersionUID = 4474823606356307788L;

	/** Couleur des liens. */
	private static final Color LINK_COLOR = Color.BLUE;

	/**
	 * Constructeur.
	 * 
	 * @param text
	 *            texte du lien (affiché tel quel, les caractères HTML étant protégés)
	 * @param url
	 *            adresse du lien, montrée en bulle d'aide (chemin local pour une URL "file:")
	 */
	public JLinkButton(String text, URL url) {
		super("<html><u>" + escapeHtml(text) + "</u></html>");
		setForeground(LINK_COLOR);
		setHorizontalAlignment(SwingConstants.LEADING);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (url != null) {
			setToolTipText("file".equals(url.getProtocol()) ? url.getPath() : url.toString());
		}
	}

	/**
	 * Protège les caractères spéciaux du HTML.
	 * 
	 * @param text
	 *            texte brut (null donne une chaîne vide)
	 * @return le texte à insérer dans du HTML
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
