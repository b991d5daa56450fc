package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentPDF;

/**
 * Action, labelled by the caller, that switches the given PDF document panel to its metadata view.
 */
public class DisplayMetadataAction extends AbstractAction {

    private PanVisuDocumentPDF paneVisuDocumentPDF = null;

    /** Serial UID. */
    private static final long serialVersionUID = 2992221587519099263L;

    /**
     * Action display metadata.
     * 
     * @param paneVisuDocumentPDF
     *            The document panel.
     * @param nameAction
     *            Name of action uisng this class.
     */
    public DisplayMetadataAction(final PanVisuDocumentPDF paneVisuDocumentPDF, final String nameAction) {
        super(nameAction);

        this.paneVisuDocumentPDF = paneVisuDocumentPDF;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The panel must be non-null, since no check is made before the call.
        paneVisuDocumentPDF.viewPaneMetadata();
    }

}
