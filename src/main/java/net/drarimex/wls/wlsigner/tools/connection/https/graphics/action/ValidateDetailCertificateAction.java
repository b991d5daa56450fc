package net.drarimex.wls.wlsigner.tools.connection.https.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Action executee au clic sur le bouton 'Valider' de la fenetre de detail du
 * certificat.
 */
public class ValidateDetailCertificateAction extends AbstractAction {

	// CHECKSTYLE:OFF
	private static final long serialVersionUID = 7653825979996260931L;
	// CHECKSTYLE:ON

	private JDialog frame = null;

	/**
	 * Contructeur
	 * 
	 * @param frame
	 *            fenetre a fermer
	 * @param nameAction
	 *            nom de l'action
	 */
	public ValidateDetailCertificateAction(JDialog frame, String nameAction) {
		super(nameAction);
		this.frame = frame;

	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		// Only the window passed to the constructor is closed. No value is recorded anywhere, so
		// nothing is returned to the caller.
		frame.dispose();

	}
}
