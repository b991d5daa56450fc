package net.drarimex.wls.wlsigner.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Constantes graphiques partagees (polices, couleurs, dimensions).
 */
public final class WlSignerGraphics {

	/** Police des libelles, champs de saisie et textes des dialogues. */
	public static final Font LABEL_FONT = new Font("Arial", Font.PLAIN, 12);

	/** Police des titres de panneaux. */
	public static final Font LABEL_TITLE_FONT = new Font("Arial", Font.BOLD, 13);

	/** Police des libelles d'erreur (affiches en rouge). */
	public static final Font LABEL_ERREUR_FONT = new Font("Arial", Font.BOLD, 12);

	/** Petite police (ecran de demarrage). */
	public static final Font LABEL_FONT_LITTLE = new Font("Arial", Font.PLAIN, 10);

	/** Police italique (indicateur de telechargement). */
	public static final Font LABEL_FONT_ITALIC = new Font("Arial", Font.ITALIC, 12);

	/** Police des compteurs de documents. */
	public static final Font LABEL_SMALL_FONT = new Font("Arial", Font.PLAIN, 11);

	/** Police des visionneuses de texte (TXT, XML, texte brut du PDF). */
	public static final Font FONT_ARIAL_TEXTE = new Font("Arial", Font.PLAIN, 12);

	/** Police a chasse fixe (arbre des metadonnees). */
	public static final Font FONT_COURIER_NEW_TEXT_FIXE = new Font("Courier New", Font.PLAIN, 12);

	/** Police des boutons PDF / Texte / Metadonnees. */
	public static final Font FONT_BUTTON = new Font("Arial", Font.BOLD, 11);

	/** Couleur des separateurs de titre (orange). */
	public static final Color SEPARATOR_COLOR = new Color(255, 128, 0);

	/** Taille du bouton d'affichage du certificat. */
	public static final Dimension DIM_BUTTON = new Dimension(100, 22);

	/**
	 * Constructeur prive : classe de constantes.
	 */
	private WlSignerGraphics() {
	}
}
