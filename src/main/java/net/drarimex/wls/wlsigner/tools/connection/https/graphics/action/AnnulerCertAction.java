/*
 * Cancels the alias selection. On trigger it queues a task on the Swing event thread that clears
 * the dialog's alias and disposes the dialog.
 */
package net.drarimex.wls.wlsigner.tools.connection.https.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSelectCert;

/**
 * Action des bouton de la boite de dialogue permettant la selection de l'alias
 * du certificat.
 */
public class AnnulerCertAction extends AbstractAction {

	private static final long serialVersionUID = -4271208222261534759L;

	private FrmDlgSelectCert frmDlgSelectCert;

	public AnnulerCertAction(FrmDlgSelectCert frmDlgSelectCert, String nameAction) {
		super(nameAction);
		this.frmDlgSelectCert = frmDlgSelectCert;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// After the dialog closes, getAlias returns null, which is how the caller learns
				// that no certificate was chosen.
				frmDlgSelectCert.setAlias(null);
				frmDlgSelectCert.dispose();
			}
		});

	}

}
