/*
 * Confirms the alias selection. On trigger it queues a task on the Swing event thread that copies
 * the panel's selected combo item, as text, into the dialog's alias and then disposes the dialog.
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
public class ValiderCertAction extends AbstractAction {

	private FrmDlgSelectCert frmDlgSelectCert;

	public ValiderCertAction(FrmDlgSelectCert frmDlgSelectCert, String nameAction) {
		super(nameAction);
		this.frmDlgSelectCert = frmDlgSelectCert;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The alias is set before dispose so that it is already in place when the modal
				// dialog's constructor returns to its caller.
				frmDlgSelectCert.setAlias(frmDlgSelectCert.getPanSelect().getCbAlias().getSelectedItem().toString());
				frmDlgSelectCert.dispose();
			}
		});

	}

}
