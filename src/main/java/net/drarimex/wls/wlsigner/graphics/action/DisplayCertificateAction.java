/*
 * Opens a certificate dialog for the certificate currently selected in the signature attributes
 * panel, or shows an error message when none is selected; building the dialog is the whole effect
 * and the instance is not kept.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgCertificate;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * affichage du certificat sélectionné dans le combo des certificats.
 */
public class DisplayCertificateAction extends AbstractAction {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -857188990588511656L;

    /** fenetre principale. */
    private FrmWlSigner frmWlSigner = null;

    /**
     * constructeur.
     * @param frmWlSigner {@link #frmWlSigner}
     * @param nameAction libelle du bouton
     */
    public DisplayCertificateAction(final FrmWlSigner frmWlSigner, final String nameAction) {
        super(nameAction);
        this.frmWlSigner = frmWlSigner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The selected certificate is read twice, once for this check and once for its X509
        // certificate.
        if (this.frmWlSigner.getPanAttributSignature().getSelectedCertificat() != null) {
            new FrmDlgCertificate(frmWlSigner, frmWlSigner.getPanAttributSignature()
                    .getSelectedCertificat().getX509Certificate());
        } else {
            // Same message as when consent is ticked without a chosen certificate.
            WlSignerOptionPane.showMessageDialog(
                    frmWlSigner, WlSignerConstants.MESSAGE_ERROR_SELECTED_CERTIFICATE
                    );
        }
    }
}
