package net.drarimex.wls.wlsigner.tools.component;

import javax.swing.Action;
import javax.swing.JButton;

import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;

/**
 * Bouton de l'application : un JButton a la police des libelles.
 */
public class WlSignerButton extends JButton {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 2071508315946613297L;

	/**
	 * Bouton dont le texte et le comportement viennent d'une action.
	 * 
	 * @param action
	 *            l'action du bouton
	 */
	public WlSignerButton(Action action) {
		super(action);
		setFont(WlSignerGraphics.LABEL_FONT);
	}

	/**
	 * Bouton avec un texte.
	 * 
	 * @param text
	 *            le texte du bouton
	 */
	public WlSignerButton(String text) {
		super(text);
		setFont(WlSignerGraphics.LABEL_FONT);
	}
}
