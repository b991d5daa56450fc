package net.drarimex.wls.wlsigner.editor.load;

import java.io.IOException;

import javax.swing.JTextPane;

/**
 * Chargement du contenu d'un fichier texte dans un {@link JTextPane}.
 */
public interface LoadDocument {

	/**
	 * Charge le fichier ligne par ligne avec le jeu de caractères par défaut de la plate-forme ; chaque
	 * fin de ligne devient "\n".
	 * 
	 * @param textPane
	 *            zone de texte à remplir
	 * @param fileOpen
	 *            chemin du fichier
	 * @return la zone de texte remplie
	 * @throws IOException
	 *             si le fichier ne peut être lu
	 */
	JTextPane loadText(JTextPane textPane, String fileOpen) throws IOException;

	/**
	 * Charge le fichier par le kit d'édition de la zone de texte, avec le jeu de caractères par défaut.
	 * 
	 * @param textPane
	 *            zone de texte à remplir
	 * @param fileOpen
	 *            chemin du fichier
	 * @return la zone de texte remplie
	 * @throws IOException
	 *             si le fichier ne peut être lu
	 */
	JTextPane loadReader(JTextPane textPane, String fileOpen) throws IOException;

	/**
	 * Charge le fichier par le kit d'édition de la zone de texte, décodé en UTF-8.
	 * 
	 * @param textPane
	 *            zone de texte à remplir
	 * @param fileOpen
	 *            chemin du fichier
	 * @return la zone de texte remplie
	 * @throws IOException
	 *             si le fichier ne peut être lu
	 */
	JTextPane loadInputStream(JTextPane textPane, String fileOpen) throws IOException;
}
