/*
 * Modal dialog that asks for a PIN code. The constructor lays out a PanCodePIN built with this
 * dialog and shows it, blocking until the dialog is hidden. The PIN is stored through setCodePIN
 * and read back with getCodePIN once the constructor returns.
 */
package net.drarimex.wls.wlsigner.graphics;

import java.awt.Dimension;

import javax.swing.JDialog;

import net.drarimex.wls.wlsigner.graphics.panel.PanCodePIN;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

public class FrmDlgCodePIN extends JDialog {
    
    private static final long serialVersionUID = 1183282173044015585L;
    
    private FrmWlSigner frmWlSigner = null;
    private PanCodePIN panCodePIN = null;
    private String codePIN;
    
    public FrmDlgCodePIN(FrmWlSigner frmWlSigner) {
        super(frmWlSigner, WlSignerConstants.FRM_TITLE_DLG_CODEPIN, true);
        this.frmWlSigner = frmWlSigner;
        initFrame();
        setVisible(true);
    }

    private void initFrame() {
        // The close box does nothing, so the dialog must be closed from code.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(new Dimension(300, 121));
        setLocationRelativeTo(frmWlSigner);
        setResizable(false);
        panCodePIN = new PanCodePIN(this);
        this.getContentPane().add(panCodePIN);
    }
    
    public FrmWlSigner getFrmWlSigner() {
        return frmWlSigner;
    }

    public PanCodePIN getPanCodePIN() {
        return panCodePIN;
    }
 
    public String getCodePIN() {
        // Null and the empty string both come back as null, so callers need only a null check to
        // detect that no PIN was given.
        if(codePIN != null && !codePIN.equals("")) {
            return codePIN;
        }
        return null;
    }
    
    public void setCodePIN(final String codePIN) {
        this.codePIN = codePIN;
    }
}
