/*
 * Switches the main panel back to the document list. The input panel is hidden and the list is
 * shown. The navigation buttons are then set so that only the right button can be used.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.panel.PanMain;

/**
 * ActionListener to display the right side panel.
 */
public class DisplayPanDocumentsAction extends AbstractAction {
    private static final long serialVersionUID = 3061075524894523099L;

    /**
     * Panel containing right side panel.
     */
    private PanMain panMain;

    /**
     * The sub-panels of panMain are toggled here, while the navigation buttons are reached through
     * the FrmWlSigner singleton.
     */
    public DisplayPanDocumentsAction(final PanMain panMain) {
        this.panMain = panMain;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        panMain.getPanSaisie().setVisible(false);
        panMain.getPanListDocs().setVisible(true);
        FrmWlSigner.getInstance().getPanNavigation().getLeftButton().setEnabled(false);
        FrmWlSigner.getInstance().getPanNavigation().getRightButton().setEnabled(true);
    }

}
