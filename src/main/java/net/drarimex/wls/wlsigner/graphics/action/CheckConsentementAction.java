/*
 * Handles ticking or unticking the consent checkbox. It checks three conditions in order:
 * documents already downloaded, at least one document selected, and a certificate chosen; failing
 * any of them unticks consent and shows the matching error. When consent is ticked it stores the
 * certificate in the controller and validates the signature attribute inputs, then either shows
 * the PIN panel or, for a PIN-pad reader, hides it and enables the sign button directly; input
 * anomalies untick consent and are listed in one message. Unticking hides the PIN panel and
 * disables the sign button. Screen updates are queued with invokeLater, mostly through the inner
 * ShowPanelCodePin runnable.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.AnomalyBean;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.certificate.CertificatController;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.panel.PanAttributSignature;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * action gérant la sélection du consentement.
 */
public class CheckConsentementAction extends AbstractAction {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 6917856321273931207L;

    /** lien avec le frame. */
    private FrmWlSigner frmWlSigner;

    /** case à cocher du consentement. */
    private JCheckBox cbConsentement;

    /**
     * constructeur.
     * 
     * @param name
     *            nom du checkbox.
     * @param frmWlSigner
     *            lien avec le frame appelante.
     */
    public CheckConsentementAction(final String name, final FrmWlSigner frmWlSigner) {
        // The name becomes the action's label; the checkbox itself is only known once an event
        // arrives.
        super(name);
        this.frmWlSigner = frmWlSigner;
    }
    /**
     * constructeur.
     * @param frmWlSigner
     *            lien avec le frame appelante.
    */
    public CheckConsentementAction(final FrmWlSigner frmWlSigner){
        // This constructor sets no name, and cbConsentement stays null until an event with a
        // JCheckBox source is handled.
        this.frmWlSigner = frmWlSigner;
    }
    
    /**
     * initialisation.
     * 
     * @param actionEvent
     *            action.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // When the source is not a JCheckBox, the field keeps the checkbox from an earlier event,
        // or null on first use, and the isSelected call below reads that.
        if (actionEvent.getSource() instanceof JCheckBox) {
            cbConsentement = (JCheckBox) actionEvent.getSource();
        }
        // The attributes panel supplies both the selected certificate and the input components
        // checked later.
        final PanAttributSignature panAttributSignature = frmWlSigner
                .getPanAttributSignature();

        // The guards run in this order: download state, then document selection, then certificate;
        // each failing branch cancels consent so the box does not stay ticked.
        if (!SignatureController.getInstance()
                .isDocumentNotYetDownload()) {
            // check si un document est selectionné
            if (SignatureController.getInstance()
                    .isDocumentSelected()) {
                // récupération du certificat
                CertificateBean certificateBean = panAttributSignature
                        .getSelectedCertificat();
                // A null certificate means nothing is chosen in the combo; that case falls to the
                // error branch below.
                if (certificateBean != null) {

                    // save certificat
                    if (cbConsentement.isSelected()) {
                        // The certificate is stored before the inputs are checked, so it stays
                        // recorded even when anomalies then cancel consent.
                        SignatureController.getInstance().setCertificatSelected(
                                certificateBean
                                );

                        // Reached only while consent is ticked; the PIN panel is shown from there.
                        controlInputAttribut(
                                panAttributSignature
                                        .getMapComponentAttributSignature()
                                );
                    } else {
                        // masquage du panel code pin.
                        SwingUtilities
                                .invokeLater(
                                        new ShowPanelCodePin(
                                                cbConsentement
                                                )
                                        );
                        // Both runnables are queued in order, so the PIN panel is hidden (the
                        // unticked checkbox gives visible false) before the sign button is
                        // disabled.
                        SwingUtilities.invokeLater(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        frmWlSigner.getPanButton().getSignButton()
                                                .setEnabled(
                                                        false
                                                        );

                                    }
                                }
                                );
                    }
                } else {
                    // Cancelling first keeps the checkbox unticked while the error message is on
                    // screen.
                    frmWlSigner.getPanConsentement().cancelConsentement();
                    WlSignerOptionPane.showMessageDialog(
                            frmWlSigner,
                            WlSignerConstants.MESSAGE_ERROR_SELECTED_CERTIFICATE);
                }
            } else {
                // No selected document: consent is cancelled the same way before the message.
                frmWlSigner.getPanConsentement().cancelConsentement();
                WlSignerOptionPane.showMessageDialog(
                        frmWlSigner,
                        WlSignerConstants.MESSAGE_ERROR_SELECTED_AT_LEAST_ONE_DOCUMENT
                        );
            }
        } else {
            // Documents not yet downloaded: the first guard to fail, handled like the others.
            frmWlSigner.getPanConsentement().cancelConsentement();
            WlSignerOptionPane.showMessageDialog(
                    frmWlSigner,
                    WlSignerConstants.MESSAGE_ERROR_NOT_YET_DOWNLOAD_DOCUMENT);
        }
    }

    /**
     * control les saisies user avant d'afficher la fenêtre du code pin.
     * 
     * @param mapComponentAttributSignature
     *            map des composants.
     */
    private void controlInputAttribut(
            final Map<String, JComponent> mapComponentAttributSignature) {
        // The controller returns the list of anomalies in the user inputs; an empty list means the
        // inputs are accepted.
        final List<AnomalyBean> listAno = SignatureController.getInstance()
                .controlInputAttributSignature(
                        mapComponentAttributSignature
                        );

        if (listAno.isEmpty()) {
            //lecteur PINPAD
            boolean isPinPad = false;
            try {
                // If this lookup throws, isPinPad stays false and the normal PIN panel path is
                // taken; the certificate is read from CertificatController, not from the one
                // stored in SignatureController above.
                isPinPad = CertificatController.getInstance().getCertificateSelected().isSecure();
                WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO,
                        "lecteur PINPAD :" + String.valueOf(isPinPad));
            } catch (Throwable throwable) {
                WlSignerLog.log("WLS-COR-0160 - Impossible de déterminer les caractéristiques du lecteur PINPAD.",
                        throwable);
            } finally {
                // The cursor is reset in finally so it is restored whether or not the lookup
                // fails.
                frmWlSigner.setCursor(Cursor.getDefaultCursor());
            }
            // Without a PIN pad, panel visibility follows the checkbox, which is ticked on this
            // path, so the panel is shown.
            if (!isPinPad) {
                SwingUtilities
                        .invokeLater(
                                new ShowPanelCodePin(
                                        cbConsentement
                                        )
                                );
            } else {
                // lecteur PINPAD : pas de saisie du code pin, le bouton signer est activé directement.
                SwingUtilities
                        .invokeLater(
                                new ShowPanelCodePin(
                                        false
                                        )
                                );
                // action sur le bouton signer.
                SwingUtilities.invokeLater(
                        new Runnable() {

                            @Override
                            public void run() {
                                // With a PIN pad the sign button is enabled without any PIN typed;
                                // the runnable queued just before has already hidden the panel by
                                // then.
                                frmWlSigner.getPanButton().getSignButton().setEnabled(
                                        true
                                        );
                            }
                        }
                        );
            }
        } else {
            // des anomalies sont trouvées.
            frmWlSigner.getPanConsentement().cancelConsentement();
            // Consent is cancelled before the anomalies are shown, so the user must fix the inputs
            // and tick again.
            displayAno(listAno, frmWlSigner.getPanAttributSignature());
        }

    }

    /**
     * gestion de l'affichage des anomalies de saisie utilisateur.
     * 
     * @param listAno
     *            liste des anomalies user.
     * @param panAttributSignature
     *            panel attribut signature.
     */
    private void displayAno(final List<AnomalyBean> listAno,
            final PanAttributSignature panAttributSignature) {
        // anomalie trouvé
        StringBuffer libelle = new StringBuffer();
        /* seul le premier composant est en focus. */
        boolean isFocus = false;
        // Only the first anomaly whose field name maps to a component gets focus, while every
        // anomaly's label is appended on its own line; with anomalies on an unmapped field, then
        // fields B and C, B gets focus and the message has three lines.
        for (AnomalyBean ano : listAno) {
            // on remplit la fenètre d'affichage des anomalies utilisateur.
            if (panAttributSignature.getMapComponentAttributSignature().containsKey(ano.getNameField()) &&
                    !isFocus) {
                panAttributSignature.getMapComponentAttributSignature().get(
                        ano.getNameField()
                        ).requestFocus();
                isFocus = true;
            }
            libelle.append(
                    ano.getLibelle() + "\n"
                    );
        }
        // The whole StringBuffer is passed as the message, so all anomalies appear in one dialog.
        WlSignerOptionPane.showMessageDialog(frmWlSigner, libelle);
    }

    /**
     * affichage du panel du code pin.
     */
    private class ShowPanelCodePin implements Runnable {

        /** etat de la case a cocher.*/
        private boolean selected;
        /** visibilié du panel.*/
        private boolean visible;

        /**
         * Constructeur.
         * 
         * @param cbConsentement
         *            checkbox à cocher du consentement.
         */
        private ShowPanelCodePin(final JCheckBox cbConsentement) {

            // sans case à cocher, le panel est affiché.
            if (cbConsentement == null) {
                // Without a checkbox, the panel is shown by default.
                this.selected = true;
                this.visible = true;
            } else {
                // Both flags copy the checkbox state; run only reads visible.
                this.selected = cbConsentement.isSelected();
                this.visible = this.selected;
            }

        }

        /**
         * Constructeur.
         * 
         * @param visible
         *            visibilité.
         */
        private ShowPanelCodePin(final boolean visible) {
            // This constructor leaves selected at false and sets only visibility.
            this.visible = visible;
        }

        /**
         * Visibilité du panel de signature.
         * 
         */
        @Override
        public void run() {
            // The PIN label is refreshed from the current signature attributes before the
            // visibility changes.
            frmWlSigner.getPanCodePIN().fillLblCodePIN(
                    frmWlSigner
                            .getPanAttributSignature()
                    );
            // The panel is shown or hidden according to the flag fixed at construction, not the
            // checkbox state at run time.
            frmWlSigner.getPanCodePIN().showPanCodePIN(this.visible);
        }

    }
}
