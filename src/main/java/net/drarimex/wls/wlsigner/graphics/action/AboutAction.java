package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.graphics.FrmDlgAbout;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;

/**
 * action lors du click sur "A propos".
 */

public class AboutAction extends AbstractAction {

    /** serialVersionUID. */
    private static final long serialVersionUID = 7200183090956316708L;

    /** proprieté fenètre mère. */
    private FrmWlSigner frmWlSigner = null;

    /**
     * constructeur.
     * 
     * @param frmWlSigner
     *            liaison avec l'écran appelant
     */
    public AboutAction(final FrmWlSigner frmWlSigner) {
        this.frmWlSigner = frmWlSigner;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Each click builds a new FrmDlgAbout with the main window as its parent. This action
        // keeps no reference to it.
        new FrmDlgAbout(frmWlSigner);

    }
}
