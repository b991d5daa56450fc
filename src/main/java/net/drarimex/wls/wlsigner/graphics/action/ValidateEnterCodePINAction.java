/*
 * Button action for the PIN dialog. On the event thread, it copies the password field's characters
 * into the dialog as its code PIN and then disposes the dialog.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.graphics.FrmDlgCodePIN;

public class ValidateEnterCodePINAction extends AbstractAction {

	private static final long serialVersionUID = 8626537805765199580L;
	
	private FrmDlgCodePIN frmDlgCodePIN;
	
	public ValidateEnterCodePINAction(FrmDlgCodePIN frmDlgCodePIN, String nameAction) {
		super(nameAction);
		this.frmDlgCodePIN = frmDlgCodePIN;
	}
	
	public void actionPerformed(ActionEvent actionEvent) {
		// Work is deferred with invokeLater, so the PIN is stored and the dialog closed only after
		// the current event has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				frmDlgCodePIN.setCodePIN(String.valueOf(frmDlgCodePIN.getPanCodePIN().getPfCodePIN().getPassword()));
				frmDlgCodePIN.dispose();
			}
		});	
	}

}
