/*
 * Modal results dialog: a PanResult fills the top row, a black separator sits below it, and an OK
 * button driven by ValidateListDocumentsAction sits at the bottom. The constructor lays out the
 * fixed 800 by 600 window, centres it on the main frame and shows it, so the constructor returns
 * only once the dialog is closed.
 */
package net.drarimex.wls.wlsigner.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JSeparator;

import net.drarimex.wls.wlsigner.graphics.action.ValidateListDocumentsAction;
import net.drarimex.wls.wlsigner.graphics.panel.PanResult;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

public class FrmResult extends JDialog {

    private static final long serialVersionUID = 5975161814866647547L;
    
    public FrmResult(FrmWlSigner frmWlSigner) {
        super(frmWlSigner, WlSignerConstants.FRM_TITLE_DLG_RESULTAT, true);
        initFrame();
        setVisible(true);
    }
    
    /**
     * No default close operation is set, so the close box keeps JDialog's default of hiding the
     * window.
     */
    private void initFrame() {
        setSize(new Dimension(800, 600));
        setLocationRelativeTo(getParent());
        // The dialog is not resizable, so the weights only share out the spare height of the fixed
        // 800 by 600 size.
        setResizable(false);
        setLayout(new GridBagLayout());
        
        // Création du bouton Ok
        final WlSignerButton okButton = new WlSignerButton(new ValidateListDocumentsAction(this, WlSignerConstants.BTNOK));
        
        // Takes no constructor arguments, so it holds no reference to this dialog or the main
        // frame.
        final PanResult panResultat = new PanResult();

        final JSeparator buttonSeparator = new JSeparator();
        buttonSeparator.setForeground(Color.BLACK);

        // One constraints object is reused. GridBagLayout copies it on add, so each field is reset
        // before every add. Row weights 0.8, 0.1 and 0.1 give the result panel four fifths of spare
        // height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        // A 5-pixel top inset and 50-pixel margins on left and right keep the panel off the window
        // edges. The separator below uses the same side margins.
        gridBagConstraints.insets = new Insets(5,50,0,50);
        add(panResultat, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(15,50,0,50);
        add(buttonSeparator, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // With fill NONE the button keeps its preferred size, and CENTER places it in the middle
        // of the bottom row.
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10,0,0,0);
        add(okButton, gridBagConstraints);
    }
}
