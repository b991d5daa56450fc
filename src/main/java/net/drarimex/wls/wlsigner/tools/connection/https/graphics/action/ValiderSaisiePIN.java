package net.drarimex.wls.wlsigner.tools.connection.https.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSaisiePIN;

/**
 * Action des bouton de la boite de dialogue permettant la saisie du cod pin de
 * la smart card.
 */
public class ValiderSaisiePIN extends AbstractAction {

	private static final long serialVersionUID = 3398892039256573114L;

	private FrmDlgSaisiePIN frmDlgSaisiePIN;

	public ValiderSaisiePIN(FrmDlgSaisiePIN frmDlgSaisiePIN, String nameAction) {
		super(nameAction);
		this.frmDlgSaisiePIN = frmDlgSaisiePIN;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The PIN is read when the runnable runs and stored before dispose, so it is
				// available once the modal dialog returns.
				frmDlgSaisiePIN.setCodePIN(frmDlgSaisiePIN.getPanCodePIN().getPfCodePIN().getText());
				frmDlgSaisiePIN.dispose();
			}
		});

	}

}
