package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentPDF;

/**
 * Action, labelled by the caller, that switches the given PDF document panel to its PDF viewer.
 */
public class DisplayViewerPDFAction extends AbstractAction {

    /** Serial UID. */
    private static final long serialVersionUID = -7584757881013105902L;
    private PanVisuDocumentPDF paneVisuDocumentPDF = null;

    /**
     * Action display viewer PDF.
     * 
     * @param paneVisuDocumentPDF
     *            The document panel.
     * @param nameAction
     *            Name of the action.
     */
    public DisplayViewerPDFAction(final PanVisuDocumentPDF paneVisuDocumentPDF, final String nameAction) {
        super(nameAction);
        this.paneVisuDocumentPDF = paneVisuDocumentPDF;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The panel must be non-null, since no check is made before the call.
        paneVisuDocumentPDF.viewPaneVisuPDF();
    }
}
