/*
 * Button action that hides the documents list dialog with setVisible(false) instead of disposing
 * it.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class ValidateListDocumentsAction extends AbstractAction {

	private static final long serialVersionUID = -370016747004364294L;
	
	/**
	 * The dialog is only hidden, so it keeps its state and can be shown again.
	 */
	private JDialog frame;
	
	public ValidateListDocumentsAction(JDialog frame, String nameAction) {
		super(nameAction);
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		frame.setVisible(false);
	}

}
