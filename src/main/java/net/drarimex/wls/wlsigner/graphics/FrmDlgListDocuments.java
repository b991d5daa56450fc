/*
 * Modal dialog listing documents to select, with a PanSelectDocument on top, then a separator and
 * an OK button wired to ValidateListDocumentsAction. The constructor only builds the layout.
 * visibleDlgListDocument shows or hides the dialog, so one instance can be reused, and getCbTous
 * exposes the panel's checkbox to callers.
 */
package net.drarimex.wls.wlsigner.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JSeparator;

import net.drarimex.wls.wlsigner.graphics.action.ValidateListDocumentsAction;
import net.drarimex.wls.wlsigner.graphics.panel.PanSelectDocument;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;
import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Fenetre d'affichage de la liste des documents à sélectionner
 * 
 */
public class FrmDlgListDocuments extends JDialog {

    private static final long serialVersionUID = 2505347829981051675L;
    
    private PanSelectDocument panSelectDocument;
    
    /**
     * A FileException raised while building the content propagates out of the constructor, so the
     * caller gets no dialog.
     */
    public FrmDlgListDocuments(final FrmWlSigner frmWlSigner) throws FileException {
        super(frmWlSigner, WlSignerConstants.FRM_TITLE_DLG_LISTDOCUMENTS, true);
        initFrame();
    }

    private void initFrame() throws FileException {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(new Dimension(800, 600));
        setLocationRelativeTo(getParent());
        setResizable(false);
        setLayout(new GridBagLayout());
        
        // Création du bouton Ok
        final WlSignerButton okButton = new WlSignerButton(new ValidateListDocumentsAction(this, WlSignerConstants.BTNOK));
        
        // Création du panel de sélection des documents.
        panSelectDocument = new PanSelectDocument((FrmWlSigner) getParent());
        
        final JSeparator buttonSeparator = new JSeparator();
        buttonSeparator.setForeground(Color.BLACK);

        // GridBagLayout stores a copy of the constraints at each add, so one constraints object
        // serves all three components as long as each field is set again before the next add.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        // Spare height goes to rows in proportion to weighty, so the list, at 0.8, takes most of
        // it when the dialog is laid out.
        gridBagConstraints.weighty = 0.8;
        // Insets are top, left, bottom, right: 5 pixels above and 50-pixel margins on both sides.
        gridBagConstraints.insets = new Insets(5,50,0,50);
        add(panSelectDocument, gridBagConstraints);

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
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        // NONE with CENTER keeps the button at its preferred size, centred in its cell, unlike the
        // two components above, which stretch to fill.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10,0,0,0);
        add(okButton, gridBagConstraints);
    }
    
    public void visibleDlgListDocument(final boolean visible) {
        // The dialog is centred again before each show, so it follows the main frame if the frame
        // moved since the last call.
        setLocationRelativeTo(getParent());
        setVisible(visible);
    }
    
    public JCheckBox getCbTous(){
        return panSelectDocument.getCbTous();
    }
}
