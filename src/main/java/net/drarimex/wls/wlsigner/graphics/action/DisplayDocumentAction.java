/*
 * A Swing action, labelled with a document's name, that responds to a request to view that
 * document according to its status. The work is queued on the event dispatch thread. A
 * successfully uploaded document that passes its integrity check gets a new viewer panel, placed
 * on the right of the document list's split pane. Every other listed status, and a failed
 * integrity check, only shows a message dialog over the main frame. A failed integrity check also
 * records ERROR_DOC_INTEGRITY on the document.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.panel.PanSelectDocument;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocument;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * ActionListener to display a Document.
 */
public class DisplayDocumentAction extends AbstractAction {

    /** Default serial UID. */
    private static final long serialVersionUID = -5735332034180314845L;

    /** Document. */
    private DocumentBean documentBean = null;

    /** Document selection panel. */
    private PanSelectDocument panSelectDocument = null;

    /**
     * Constructor.
     * 
     * @param panSelectDocument
     *            Document selection panel.
     * @param document
     *            Document.
     */
    public DisplayDocumentAction(final PanSelectDocument panSelectDocument, final DocumentBean document) {
        // The document's name becomes the action's display name, so a null document fails here
        // with a NullPointerException.
        super(document.getNameDocument());
        this.documentBean = document;
        this.panSelectDocument = panSelectDocument;
    }

    /**
     * {@inheritDoc} Display a Document.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // The status is read only when this runnable runs on the event dispatch thread, not at the
        // moment the action fired.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A status not listed below falls to default and shows nothing. A null status
                // makes the enum switch throw a NullPointerException.
                switch (documentBean.getStatusDocument()) {
                    case SUCCES_UPLOAD:
                        processSuccessUpload();
                        break;

                    case ERROR_INVARIANCE:
                        WlSignerOptionPane.showMessageDialog(panSelectDocument.getFrmWlSigner(),
                                WlSignerConstants.MESSAGE_ERROR_INVARIANCE_IMPOSSIBLE_VIEWING);
                        break;
                    case NOT_YET_UPLOAD:
                        WlSignerOptionPane.showMessageDialog(panSelectDocument.getFrmWlSigner(),
                                WlSignerConstants.MESSAGE_ERROR_NOT_YET_DOWNLOAD_DOCUMENT_IMPOSSIBLE_VIEWING);
                        break;
                    case ERROR_UPLOAD:
                        WlSignerOptionPane.showMessageDialog(panSelectDocument.getFrmWlSigner(),
                                WlSignerConstants.MESSAGE_ERROR_DOWNLOAD_IMPOSSIBLE_VIEWING);
                        break;
                    case ERROR_FORMAT:
                        WlSignerOptionPane.showMessageDialog(panSelectDocument.getFrmWlSigner(),
                                WlSignerConstants.MESSAGE_ERROR_FORMAT_IMPOSSIBLE_VIEWING);
                        break;
                    case ERROR_DOC_INTEGRITY:
                        WlSignerOptionPane.showMessageDialog(panSelectDocument.getFrmWlSigner(),
                                WlSignerConstants.MESSAGE_ERROR_INTEGRITY_VIEWING);
                        break;
                    case ERROR_LENGTH:
                        WlSignerOptionPane.showMessageDialog(panSelectDocument.getFrmWlSigner(),
                                WlSignerConstants.MESSAGE_ERROR_LENGTH_IMPOSSIBLE_VIEWING);
                        break;
                    default:
                        break;
                }
            }

            private void processSuccessUpload() {
                try {
                    // Even after a successful upload, the integrity flag decides whether the
                    // document may be shown. A failing document has its status set to
                    // ERROR_DOC_INTEGRITY before the generic viewing error appears.
                    if (documentBean.isIntegrity()) {
                        AfficheDetailDoc(documentBean);
                    } else {
                        documentBean.setStatusDocumentEnum(StatusDocumentEnum.ERROR_DOC_INTEGRITY);
                        WlSignerOptionPane.showErrorMessageDialog(panSelectDocument.getFrmWlSigner(),
                                WlSignerConstants.MESSAGE_ERROR_IMPOSSIBLE_VIEWING);
                    }
                } catch (IOException e) {
                    // An IOException from building the viewer is logged with the local document
                    // path, both in the message and as a parameter. The user then sees the same
                    // generic viewing error as for a failed integrity check.
                    WlSignerLog.log(
                            "WLS-WLS-0006 - Impossible d'ouvrir le document txt [document: "
                                    + documentBean.getUrlDocumentLocal() + "].", e,
                            new Object[] {documentBean.getUrlDocumentLocal()});
                    WlSignerOptionPane.showErrorMessageDialog(panSelectDocument.getFrmWlSigner(),
                            WlSignerConstants.MESSAGE_ERROR_IMPOSSIBLE_VIEWING);
                }
            }

            private void AfficheDetailDoc(final DocumentBean doc) throws IOException {
                // libération viewer éventuellement ouvert
                FrmWlSigner.FreeViewer();

                // The viewer is built before the split pane is touched, so an IOException from its
                // constructor leaves the old right component in place, although FreeViewer has
                // already been called.
                PanVisuDocument panVisuDoc = new PanVisuDocument(doc);
                // The divider position is saved before setRightComponent and restored afterwards,
                // so swapping the right component does not lose the split the user had set.
                int iPosSplit
                        = FrmWlSigner.getInstance().getPanMain().getPanListDocs().getSplitPaneDoc()
                                .getDividerLocation();
                FrmWlSigner.getInstance().getPanMain().getPanListDocs().getSplitPaneDoc().setRightComponent(panVisuDoc);
                // DocumentBeanAdapter reads this panel back with getPanDetailDocument to decide
                // whether a new PanVisuDocument must be built.
                FrmWlSigner.getInstance().getPanMain().getPanListDocs().setPanDetailDocument(panVisuDoc);
                FrmWlSigner.getInstance().getPanMain().getPanListDocs().getSplitPaneDoc().setDividerLocation(iPosSplit);
            }
        });

    }

}
