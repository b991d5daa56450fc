package net.drarimex.wls.wlsigner.tools.connection.https.graphics.action;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSaisiePIN;

/**
 * KeyListener associe au champs de saisie du code PIN
 */
public class CodePinKeyListener extends KeyAdapter {

	private FrmDlgSaisiePIN frmDlgSaisiePIN;

	/**
	 * Constructeur
	 * 
	 * @param frmDlgSaisiePIN
	 *            boite de dialogue de saisie du code PIN
	 */
	public CodePinKeyListener(FrmDlgSaisiePIN frmDlgSaisiePIN) {
		this.frmDlgSaisiePIN = frmDlgSaisiePIN;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);

	}

	/**
	 * Checked on key release because by then the field already contains the typed or deleted
	 * character. On keyPressed the text is not yet updated.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		super.keyReleased(e);
		if (e.getSource() instanceof JPasswordField) {
			JPasswordField jPasswordField = (JPasswordField) e.getSource();
			// With 3 characters the validate button is disabled; with 4 or more it is enabled.
			if (jPasswordField.getPassword().length >= getNbCharPasswordMin()) {
				enabledButton(true);
			} else {
				enabledButton(false);
			}

		}
	}

	private int getNbCharPasswordMin() {
		return 4;
	}

	private void enabledButton(final boolean isEnabled) {

		// The button state is changed on the event dispatch thread, after the current key event
		// completes.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frmDlgSaisiePIN.getPanCodePIN().getValidateButton().setEnabled(isEnabled);

			}
		});

	}

	@Override
	public void keyTyped(KeyEvent e) {
		super.keyTyped(e);

	}

}
