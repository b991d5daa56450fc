package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;

/**
 * action lors de la saisie dans un champ texte ou date des attributs de signature : toute
 * modification du texte retire le consentement, qui doit être redonné sur les nouvelles valeurs.
 */
public class CheckTextChangeAttributSignatureAction extends KeyAdapter {

	/** lien avec la fenetre appelante. */
	private FrmWlSigner frmWlSigner;

	/** texte du champ à l'appui de la touche, null si l'appui a eu lieu dans un autre champ. */
	private String textBeforeKey;

	/**
	 * constructeur.
	 * 
	 * @param frmWlSigner
	 *            lien avec la fenêtre appelante.
	 */
	public CheckTextChangeAttributSignatureAction(final FrmWlSigner frmWlSigner) {
		super();
		this.frmWlSigner = frmWlSigner;
	}

	/**
	 * mémorise le texte avant l'effet de la touche.
	 */
	@Override
	public void keyPressed(KeyEvent keyEvent) {
		if (keyEvent.getSource() instanceof JTextComponent) {
			textBeforeKey = ((JTextComponent) keyEvent.getSource()).getText();
		}
	}

	/**
	 * désélection du consentement si la touche a modifié le texte (saisie, effacement, collage,
	 * coupe). Un déplacement, une copie ou une touche sans effet ne retire rien, pas plus qu'une
	 * touche relâchée dans ce champ après avoir été appuyée dans un autre (tabulation).
	 */
	@Override
	public void keyReleased(KeyEvent keyEvent) {
		if (textBeforeKey != null && keyEvent.getSource() instanceof JTextComponent
				&& !textBeforeKey.equals(((JTextComponent) keyEvent.getSource()).getText())) {
			frmWlSigner.getPanConsentement().cancelConsentement();
		}
		textBeforeKey = null;
	}
}
