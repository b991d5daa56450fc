/*
 * Action attached to one document's checkbox. When fired by a JCheckBox it stores that checkbox
 * and queues a runnable that copies the tick state into the DocumentBean, rewrites the
 * selected-count labels on the document panel and on the download links panel, cancels consent,
 * and keeps the "all" checkbox in step. Label text comes from SignatureController, and a label
 * switches to the error font in red when documents are downloaded but not all of them succeeded.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.graphics.panel.PanSelectDocument;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * gestion du clic.
 */
public class CheckSelectedDocumentAction extends AbstractAction {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 2673340888975547505L;

    /** lien avec le document. */
    private DocumentBean documentBean;

    /** lien avec le panel.*/
    private PanSelectDocument panelSelectedDocument;

    /** case à cocher. */
    private JCheckBox jCheckBox;

    /**
     * constructeur.
     * 
     * @param panelSelectedDocument
     *            panel des document à sélectionner.
     * @param documentBean
     *            lien avec le document
     */
    public CheckSelectedDocumentAction(final PanSelectDocument panelSelectedDocument, final DocumentBean documentBean) {
        super();
        this.documentBean = documentBean;
        this.panelSelectedDocument = panelSelectedDocument;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() instanceof JCheckBox) {
            // The checkbox is kept in a field for the queued runnable; a later event replaces it
            // before the runnable reads it.
            this.jCheckBox = (JCheckBox) actionEvent.getSource();
            SwingUtilities.invokeLater(new UpdateSelectedAndLabelNbDocumentSelected());
        }
    }

    /**
     * Update du label et du status sélectionné.
     */
    private class UpdateSelectedAndLabelNbDocumentSelected implements Runnable {

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // mise à jour du status
            documentBean.setSelected(jCheckBox.isSelected());
            // The bean is logged at DEBUG level after its selected flag changes.
            WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, String.valueOf(documentBean));

            // mise a jour du label.
            updateLabel(panelSelectedDocument.getLabelNbDocumentSelected(),
                    WlSignerConstants.LB_NB_DOCUMENTS_SELECTED);
            // The second label, on the download links panel, uses its own message template but the
            // same count logic.
            updateLabel(panelSelectedDocument.getFrmWlSigner()
                    .getPanLinkListDocuments().getLblDownloadDocuments(),
                    WlSignerConstants.LB_NBDOCUMENTS_VALIDAT_SELECTED);

            // Any change to the selection voids consent already given, so the user has to tick it
            // again.
            panelSelectedDocument.getFrmWlSigner().getPanConsentement().cancelConsentement();
            // Once downloads are done and none succeeded, the "all" checkbox is disabled.
            if (!SignatureController.getInstance()
                    .isDocumentNotYetDownload() &&
                    SignatureController.getInstance().countDocumentDownloadSuccess()
                            == 0) {
                panelSelectedDocument.getCbTous().setEnabled(false);
            }

            // mise à jour checkBox jcbTOus.
            // Selection/deselection.
            if ((StatusDocumentEnum.SUCCES_UPLOAD.equals(documentBean
                    .getStatusDocument())
                    || StatusDocumentEnum.NOT_YET_UPLOAD.equals(documentBean
                            .getStatusDocument())) && !jCheckBox.isSelected()) {
                // Unticking a document whose status is SUCCES_UPLOAD or NOT_YET_UPLOAD unticks
                // "all"; a document with any other status leaves it unchanged.
                panelSelectedDocument.getCbTous().setSelected(
                        false);
            }
            // This check runs after the untick above, so when the controller reports every
            // successfully uploaded document selected, "all" ends up ticked.
            if (SignatureController.getInstance()
                    .isAllSuccesUploadDocumentSelected()) {
                panelSelectedDocument.getCbTous().setSelected(
                        true);
            }
        }

        /**
         * mise a jour du label.
         * 
         * @param label
         *            à mettre à jour.
         * @param message
         *            message associé
         */
        private void updateLabel(final JLabel label, final String message) {
            // The text is built now from the current selection and applied later on the event
            // thread.
            final String textLabel = SignatureController
                    .getInstance().replaceTextLabelNbDocumentSelected(message);
            SwingUtilities.invokeLater(
                    new Runnable() {

                        @Override
                        public void run() {
                            label.setText(textLabel);
                            SignatureController signatureController = SignatureController
                                    .getInstance();
                            // Example: 3 documents downloaded with 2 successes gives 2 != 3, so
                            // the label turns red; this method only ever sets the error style and
                            // does not restore the normal one.
                            if (!signatureController.isDocumentNotYetDownload()
                                    && signatureController
                                            .countDocumentDownloadSuccess() != signatureController
                                            .getListDocumentBean().size()) {
                                label
                                        .setFont(WlSignerGraphics.LABEL_ERREUR_FONT);
                                label.setForeground(Color.RED);
                            }
                        }
                    }
                    );
        }
    }

}
