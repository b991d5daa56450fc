package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.listeners.AbstractDocumentBeanListener;
import net.drarimex.wls.wlsigner.core.listeners.DocumentEvent;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocument;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Class adapting the document events to the illustration of them on the screen.
 */
public class DocumentBeanAdapter extends AbstractDocumentBeanListener {

    /**
     * Label panel of the document.
     */
    private JLabel lbIconDoc;

    /**
     * Label panel of the document's state.
     */
    private JLabel lbError;

    /**
     * The checkbox panel of the document.
     */
    private JCheckBox cbDoc;

    /**
     * The Progress bar that update the state of the documents signature.
     */
    private JProgressBar jProgressBar;

    /**
     * The label panel of the number of documents on the screen.
     */
    private JLabel lblDownloadDocuments;

    /**
     * The type of the source document event.
     */
    private DocumentEventEnum documentEventEnum;

    /**
     * Constructor.
     * 
     * @param documentEventEnum
     *            the type of document event.
     * @param lblDownloadDocuments
     *            The label panel of the number of downloading documents on the screen.
     */
    public DocumentBeanAdapter(final DocumentEventEnum documentEventEnum, final JLabel lblDownloadDocuments) {
        // For the document-count label only. The checkbox and row labels stay null, so this
        // instance suits only LINK_LIST_DOCUMENTS.
        this.documentEventEnum = documentEventEnum;
        this.lblDownloadDocuments = lblDownloadDocuments;
        lbIconDoc = null;
        lbError = null;
        cbDoc = null;
    }

    /**
     * Constructor.
     * 
     * @param documentEventEnum
     *            the type of document event.
     * @param cbDoc
     *            The checkbox panel of the document
     * @param lbIconDoc
     *            The label panel of the document
     * @param lbError
     *            The label panel of the document's error.
     */
    public DocumentBeanAdapter(final DocumentEventEnum documentEventEnum, final JCheckBox cbDoc, final JLabel lbIconDoc,
            final JLabel lbError) {
        // For one document's row. The count label stays null, so this instance suits only
        // SELECTED_DOCUMENT.
        this.documentEventEnum = documentEventEnum;
        this.lbIconDoc = lbIconDoc;
        this.lbError = lbError;
        this.cbDoc = cbDoc;
        this.lblDownloadDocuments = null;
    }

    /**
     * Constructor.
     * 
     * @param jProgressBar
     *            The progress bar.
     */
    public DocumentBeanAdapter(final JProgressBar jProgressBar) {
        // For the progress bar only. The event type stays null, so a load event matches neither
        // branch in UpdateScreenDocument.run and does nothing.
        this.jProgressBar = jProgressBar;
    }

    /**
     * Adapt the load Document Bean event to the illustration of this event. For example posting the thbnail icon of the document if succeeded.
     * 
     * @param documentEvent
     *            description of the loaded document.
     */
    @Override
    public void loadDocumentBean(final DocumentEvent documentEvent) {
        super.loadDocumentBean(documentEvent);

        UpdateScreenDocument updateScreenDocument = new UpdateScreenDocument(documentEvent);

        // Called on the event dispatch thread, the update runs inline. Called from any other
        // thread, it is queued on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            updateScreenDocument.run();

        } else {
            SwingUtilities.invokeLater(updateScreenDocument);
        }
    }

    /**
     * Adapt the signature Document event to the illustration of this event. For example the progress bar'state.
     * 
     * @param documentEvent
     *            description of the loaded document.
     */
    @Override
    public void changeStatusSignatureDocument(final DocumentEvent documentEvent) {
        super.changeStatusSignatureDocument(documentEvent);
        UpdateProgresseBar updateProgresseBar = new UpdateProgresseBar();

        // The same thread hand-off as in loadDocumentBean.
        if (SwingUtilities.isEventDispatchThread()) {
            updateProgresseBar.run();

        } else {
            SwingUtilities.invokeLater(updateProgresseBar);
        }
    }

    /**
     * Internal Class updating the progress bar's state.
     */
    private class UpdateProgresseBar implements Runnable {
        /**
         * Constructor without parameters.
         */
        public UpdateProgresseBar() {

        }

        /**
         * Update the progresse bar. Cancel the progress bar unspecified if it was set. Calculate the total of document that are to be signed. If there is no
         * document to be signed then nothing is to be done.
         */
        @Override
        public void run() {
            // Indeterminate mode is cleared before a definite maximum and value are set.
            jProgressBar.setIndeterminate(false);

            // After a user cancel, the bar shows unsigned documents out of all documents.
            // Otherwise it shows countDocumentSignedUnsigned out of the selected documents.
            if (StatusReportEnum.USER_CANCEL.equals(SignatureController.getInstance().getStatusReportEnum())) {
                int nbDocument = SignatureController.getInstance().getListDocumentBean().size();
                int nbDocumentUnsigned = SignatureController.getInstance().countDocumentUnsigned();
                initProgress(nbDocumentUnsigned, nbDocument);
            } else {
                int nbDocumentSelected = SignatureController.getInstance().countDocumentSelected();
                int nbDocumentSigned = SignatureController.getInstance().countDocumentSignedUnsigned();
                initProgress(nbDocumentSigned, nbDocumentSelected);
            }

        }

        /**
         * Init the progress bar of the signed documents.
         * 
         * @param progress
         *            the progress bar position.
         * @param maximunProgress
         *            the progress bar maximal position.
         */
        private void initProgress(final int progress, final int maximunProgress) {
            // The maximum is padded by 3, so the documents alone never fill the bar. For example,
            // 5 of 5 documents shows 5 out of 8. A progress of 0 is never written, so the previous
            // value stays.
            int totalProgress = maximunProgress + 3;
            jProgressBar.setMaximum(totalProgress);
            if (progress != 0) {
                jProgressBar.setValue(progress);
            }

        }
    }

    /**
     * Internal Class updating the number of download documents text when download a document.
     */
    private class UpdateScreenDocument implements Runnable {

        /**
         * The icon indicating that the document is downloaded well.
         */
        private URL urlImageIconCheck;

        /**
         * The icon indicating that the document is downloaded in failure.
         */
        private URL urlImageIconCross;

        /**
         * The DocumentEvent received.
         */
        private DocumentEvent documentEvent;

        /**
         * Constructor with DocumentEvent parameter.
         * 
         * @param documentEvent
         *            the document bean and the document state.
         */
        public UpdateScreenDocument(final DocumentEvent documentEvent) {
            this.documentEvent = documentEvent;
            // The icons are looked up on the classpath for each event. getResource returns null if
            // a file is absent.
            this.urlImageIconCheck = this.getClass().getClassLoader().getResource("image/ico_check_blu.gif");
            this.urlImageIconCross = this.getClass().getClassLoader().getResource("image/ico_cross_org.gif");
        }

        /**
         * Update the number of download documents text when download a document.
         */
        @Override
        public void run() {
            // The branch follows this adapter's type, not anything carried by the event.
            if (DocumentEventEnum.SELECTED_DOCUMENT.equals(documentEventEnum)) {
                updateListDocumentSelected();

            } else if (DocumentEventEnum.LINK_LIST_DOCUMENTS.equals(documentEventEnum)) {
                updateLblDownloadDocuments();
            }

        }

        private void updateListDocumentSelected() {
            ImageIcon imageIcon;

            // On success, the detail area is swapped for a PanVisuDocument only when a detail
            // panel exists and is not already one. If building it throws IOException, the current
            // panel is left in place.
            if (documentEvent.getStatusDocument().equals(StatusDocumentEnum.SUCCES_UPLOAD)) {
                imageIcon = new ImageIcon(urlImageIconCheck);
                if ((FrmWlSigner.getInstance().getPanMain().getPanListDocs().getPanDetailDocument() != null)
                        && (!(FrmWlSigner.getInstance().getPanMain().getPanListDocs().getPanDetailDocument() instanceof PanVisuDocument))) {
                    try {
                        // libération viewer éventuellement ouvert
                        FrmWlSigner.FreeViewer();

                        PanVisuDocument panVisuDoc = new PanVisuDocument(documentEvent.getDocumentBean());
                        // The divider position is saved and restored around the swap, as in
                        // DisplayDocumentAction.
                        int iPosSplit = FrmWlSigner.getInstance().getPanMain().getPanListDocs().getSplitPaneDoc()
                                .getDividerLocation();
                        FrmWlSigner.getInstance().getPanMain().getPanListDocs().getSplitPaneDoc().setRightComponent(panVisuDoc);
                        FrmWlSigner.getInstance().getPanMain().getPanListDocs().setPanDetailDocument(panVisuDoc);
                        FrmWlSigner.getInstance().getPanMain().getPanListDocs().getSplitPaneDoc().setDividerLocation(iPosSplit);
                    } catch (IOException e) {

                    }
                }

            } else {
                // On failure, the document is unchecked and disabled. setSelected does not fire
                // action events, so the checkbox's action is called by hand to record the
                // deselection. That action must be non-null.
                imageIcon = new ImageIcon(urlImageIconCross);
                cbDoc.setSelected(false);
                cbDoc.setEnabled(false);
                Action action = cbDoc.getAction();
                action.actionPerformed(new ActionEvent(cbDoc, 0, cbDoc.getActionCommand()));

                // The message key is built from the status name, for example ERROR_FORMAT gives
                // LIB_LOAD_DOC_ERROR_FORMAT in "libelles". Each failing status needs such a key.
                lbError
                        .setText(WlSignerProperties.getValue("libelles", "LIB_LOAD_DOC_"
                                + documentEvent.getStatusDocument().name()));
                lbError.setVisible(true);
            }

            // Affichage de l'icone ok ou nok
            Dimension dimension = lbIconDoc.getPreferredSize();
            // The preferred size is read before the icon changes and set again afterwards, so
            // swapping icons keeps the row's layout size.
            lbIconDoc.setIcon(imageIcon);
            lbIconDoc.setPreferredSize(dimension);
        }

        private void updateLblDownloadDocuments() {
            // Always queued on the event dispatch thread, even when this already runs there.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    lblDownloadDocuments.setText(SignatureController.getInstance().replaceTextLabelNbDocumentSelected(
                            WlSignerConstants.LB_NBDOCUMENTS_VALIDAT_SELECTED));
                }
            });
        }
    }

    /**
     * A type of the source document event.
     */
    public enum DocumentEventEnum {
        /**
         * Event with the countdown of the number of the downloaded documents.
         */
        LINK_LIST_DOCUMENTS,
        /**
         * Event with the illustrated document object.
         */
        SELECTED_DOCUMENT;
    }
}
