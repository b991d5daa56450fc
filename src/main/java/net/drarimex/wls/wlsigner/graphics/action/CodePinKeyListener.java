package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.graphics.FrmDlgCodePIN;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;

/**
 * gestion de la saisie du code pin et activation du bouton de validation.
 */
public class CodePinKeyListener extends KeyAdapter {

    /** lien avec la fenetre appelante principale. */
    private FrmWlSigner frmWlSigner;

    /** lien avec la fenetre appelante du panel code pin. */
    private FrmDlgCodePIN frmDlgCodePIN;

    /**
     * constructeur.
     * 
     * @param frmWlSigner
     *            lien avec la fenêtre appelante.
     */
    public CodePinKeyListener(final FrmWlSigner frmWlSigner) {
        this.frmWlSigner = frmWlSigner;
        // A null dialog makes enabledButton target the sign button of the main window.
        this.frmDlgCodePIN = null;
    }

    /**
     * constructeur.
     * 
     * @param frmDlgCodePIN
     *            lien avec la fenetre appelante du panel code pin.
     */
    public CodePinKeyListener(final FrmDlgCodePIN frmDlgCodePIN) {
        // The dialog must not be null; the main window is taken from it.
        this.frmWlSigner = frmDlgCodePIN.getFrmWlSigner();
        this.frmDlgCodePIN = frmDlgCodePIN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keyReleased(final KeyEvent e) {
        super.keyReleased(e);
        // The check runs on key release, when the field already holds the new text. It tests
        // length only, never content.
        if (e.getSource() instanceof JPasswordField) {
            JPasswordField jPasswordField = (JPasswordField) e.getSource();
            /* si longueur ok alors le bouton est actif */
            if (jPasswordField.getPassword().length >= getNbCharPasswordMin()) {
                enabledButton(true);
            } else {
                enabledButton(false);
            }
        }
    }

    /**
     * nombre de caractères requis.
     * 
     * @return nbre de caractères requis.
     */

    private int getNbCharPasswordMin() {
        // valeur fixé en dur.
        // 4 is the fewest characters that enable the button. For example, 3 characters disable it,
        // while 4 or 12 enable it.
        return 4;
    }

    /**
     * activation du bouton sign ou du bouton valider.
     * 
     * @param isEnabled
     *            activité du bouton
     */
    private void enabledButton(final boolean isEnabled) {
        SwingUtilities.invokeLater(
                new Runnable() {

                    @Override
                    public void run() {
                        // The target depends on the constructor used: the main window's sign
                        // button, or else the dialog's validate button.
                        if (CodePinKeyListener.this.frmDlgCodePIN == null) {
                            CodePinKeyListener.this.frmWlSigner.getPanButton().
                                    getSignButton()
                                    .setEnabled(isEnabled);

                        } else {
                            CodePinKeyListener.this.frmDlgCodePIN.getPanCodePIN().
                                    getValidateButton()
                                    .setEnabled(
                                            isEnabled
                                            );
                        }
                    }
                }
                );

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keyTyped(KeyEvent e) {
        super.keyTyped(e);
    }

}
