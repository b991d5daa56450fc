package net.drarimex.wls.wlsigner.tools.connection.https.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSaisiePIN;

/**
 * Action des bouton de la boite de dialogue permettant la saisie du cod pin de
 * la smart card.
 */
public class CancelSaisiePIN extends AbstractAction {

	private static final long serialVersionUID = 7594675463862393145L;

	private FrmDlgSaisiePIN frmDlgSaisiePIN;

	public CancelSaisiePIN(FrmDlgSaisiePIN frmDlgSaisiePIN, String nameAction) {
		super(nameAction);
		this.frmDlgSaisiePIN = frmDlgSaisiePIN;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// A null code before dispose tells the code reading the dialog, once it closes,
				// that PIN entry was cancelled.
				frmDlgSaisiePIN.setCodePIN(null);
				frmDlgSaisiePIN.dispose();
			}
		});

	}

}
