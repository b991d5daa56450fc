/*
 * Modal About dialog. The constructor adds a PanAbout built with this dialog, packs to the 307 by
 * 220 preferred size, centres the dialog on the main frame and shows it, so the constructor
 * returns only after the dialog closes. PanAbout can reach the main frame through getFrmWlSigner.
 */
package net.drarimex.wls.wlsigner.graphics;

import java.awt.Dimension;

import javax.swing.JDialog;

import net.drarimex.wls.wlsigner.graphics.panel.PanAbout;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

public class FrmDlgAbout extends JDialog {
    
    private static final long serialVersionUID = -5396823501272160422L;
    private FrmWlSigner parent = null;
    
    public FrmDlgAbout(FrmWlSigner frmWlSigner) {
        super(frmWlSigner, WlSignerConstants.FRM_TITLE_DLG_ABOUT, true);
        this.parent = frmWlSigner;
        initFrame();
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private void initFrame() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        add(new PanAbout(this));
        setPreferredSize(new Dimension(307, 220));
        setMaximumSize(new Dimension(307, 220));
        setMinimumSize(new Dimension(207, 220));
    }
    
    public FrmWlSigner getFrmWlSigner() {
        return parent;
    }
}
