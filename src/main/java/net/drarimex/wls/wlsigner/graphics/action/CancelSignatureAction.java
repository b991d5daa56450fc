/*
 * Swing action for a button tied to a ButtonActionEnum value. The CLOSE value closes the main
 * window at once, while any other value first asks the user to confirm cancelling the signature.
 * On confirmation it empties the PIN field, installs a new splash screen and queues its display,
 * tells the SignatureController singleton to cancel with USER_CANCEL status, then closes the
 * window with the same button type. The button type is stored at construction and can be replaced
 * through the setter, which changes the branch taken and the value passed to closeFrame.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;
import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.graphics.FrmSplashScreen;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * action lors d'une annulation de la signature.
 */
public class CancelSignatureAction extends AbstractAction {

    /** serialVersionUID. */
    private static final long serialVersionUID = -4752400303515814747L;

    /** lien avec la fenètre appelante. */
    private FrmWlSigner frmWlSigner = null;

    /**
     * Type de bouton.
     */
    private ButtonActionEnum buttonActionEnum;

    /**
     * constructeur.
     * 
     * @param frmWlSigner
     *            lien avec la fenètre d'appel.
     * @param buttonActionEnum
     *            type de bouton.
     */
    public CancelSignatureAction(final FrmWlSigner frmWlSigner, final ButtonActionEnum buttonActionEnum) {
        // The action's display name is taken from the enum only here; a later setButtonActionEnum
        // call does not rename the action.
        super(buttonActionEnum.getNameAction());
        this.frmWlSigner = frmWlSigner;
        this.buttonActionEnum = buttonActionEnum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // CLOSE skips the confirmation dialog and the cancellation steps and only asks the frame
        // to close.
        if (ButtonActionEnum.CLOSE.equals(this.buttonActionEnum)) {
            frmWlSigner.closeFrame(this.buttonActionEnum);
        } else {
            // iAction holds the option the user picked in the confirmation dialog.
            int iAction = WlSignerOptionPane.showConfirmDialog(frmWlSigner, WlSignerConstants.MESSAGE_CANCEL_SIGNATURE,
                    "Confirmation");

            // Only YES_OPTION (the first option) cancels. Any other value leaves the
            // signature and the window as they are.
            if (iAction == JOptionPane.YES_OPTION) {
                WlSignerLog
                        .log(WlSignerLog.WlSignerLogSeverityEnum.INFO,
                                "Annulation de la signature.");

                // annulation.
                frmWlSigner.getPanCodePIN().emptyPfCodePIN();

                // mise à jour graphique.
                frmWlSigner.setFrmSplashScreen(new FrmSplashScreen(frmWlSigner));
                // When this handler runs on the event dispatch thread, as Swing actions normally
                // do, the queued runnable runs only after the handler returns, so cancelSignature
                // and closeFrame below run before the splash screen becomes visible.
                SwingUtilities.invokeLater(
                        new Runnable() {

                            @Override
                            public void run() {
                                // The frame and its splash screen are read again when the runnable
                                // executes rather than captured now, and the null checks cover
                                // that later moment.
                                if (CancelSignatureAction.this.frmWlSigner != null
                                        && CancelSignatureAction.this.frmWlSigner.getFrmSplashScreen() != null) {
                                    CancelSignatureAction.this.frmWlSigner.getFrmSplashScreen().setVisible(true);
                                }
                            }
                        }
                        );

                SignatureController.getInstance()
                        .cancelSignature(
                                StatusReportEnum.USER_CANCEL);
                // closeFrame receives the current button type, which is the cancel type in this
                // branch.
                frmWlSigner.closeFrame(this.buttonActionEnum);
            }
        }
    }

    /**
     * setter.
     * 
     * @param buttonActionEnum
     *            type de bouton.
     */
    public void setButtonActionEnum(final ButtonActionEnum buttonActionEnum) {
        // Replacing the type switches which branch the next click takes, but leaves the name given
        // to the superclass unchanged.
        this.buttonActionEnum = buttonActionEnum;
    }

}
