package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.graphics.FrmDlgCodePIN;

/**
 * action de fermeture de la fenètre de saisie du code pin.
 */
public class CancelEnterCodePin extends AbstractAction {

    /** serialVersionUID. */
    private static final long serialVersionUID = 5088327336541583656L;

    /** lien avec la fenètre du panel code pin. */
    private FrmDlgCodePIN frmDlgCodePIN;

    /**
     * constructeur.
     * 
     * @param frmDlgCodePIN
     *            fenètre de saisie du code pin.
     * @param nameAction
     *            l'action.
     */

    public CancelEnterCodePin(final FrmDlgCodePIN frmDlgCodePIN, final String nameAction) {
        super(nameAction);
        this.frmDlgCodePIN = frmDlgCodePIN;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispose is queued with invokeLater. It therefore runs after the current event finishes,
        // not inside the handler of the button that fired it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                frmDlgCodePIN.dispose();
            }
        });
    }

}
