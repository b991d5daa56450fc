/*
 * Button action, labelled by nameAction, that disposes the result dialog given at construction.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class ValidateResultAction extends AbstractAction {

	private static final long serialVersionUID = 8379810493159295445L;

	private JDialog frame = null;
	
	public ValidateResultAction(JDialog frame, String nameAction) {
		super(nameAction);
		this.frame = frame;

	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// The dialog is disposed, but this action keeps its reference to it.
		frame.dispose();
	}
}
