/*
 * Moves forward from the document list to the input panel, the reverse of
 * DisplayPanDocumentsAction. The input panel is shown, the list is hidden, the left button is
 * enabled and the right button is disabled.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.panel.PanMain;

/**
 * ActionListener to display the Right side panel.
 */
public class DisplayPanSuivantAction extends AbstractAction {

    private static final long serialVersionUID = 741485082081878063L;

    /**
     * Right side panel.
     */
    private PanMain panMain;

    /**
     * Constructor.
     */
    public DisplayPanSuivantAction(final PanMain panMain) {
        this.panMain = panMain;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Acts only while the input panel is hidden, so a repeated click when it is already
        // visible changes neither the panels nor the buttons.
        if (!panMain.getPanSaisie().isVisible()) {
            panMain.getPanSaisie().setVisible(true);
            panMain.getPanListDocs().setVisible(false);
            FrmWlSigner.getInstance().getPanNavigation().getLeftButton().setEnabled(true);
            FrmWlSigner.getInstance().getPanNavigation().getRightButton().setEnabled(false);
        }
    }
}
