package net.drarimex.wls.wlsigner.editor.text;

import javax.swing.text.Element;
import javax.swing.text.WrappedPlainView;

/**
 * Vue d'un texte brut : une seule police et une seule couleur, les lignes trop longues pour la
 * largeur visible étant coupées entre deux mots.
 */
public class TextPlainView extends WrappedPlainView {

	/**
	 * Constructeur.
	 * 
	 * @param element
	 *            élément du document représenté (l'élément racine : chacune de ses lignes est
	 *            affichée)
	 */
	public TextPlainView(Element element) {
		// true : coupure aux limites de mots plutôt qu'au caractère.
		super(element, true);
	}
}
