/*
 * A named action that asks a PDF viewer panel to switch to its raw-text view. It only holds the
 * panel and forwards each event to it.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentPDF;

/**
 * Action to display the raw text viewer of a document.
 */
public class DisplayViewerTextBrutAction extends AbstractAction {
    private static final long serialVersionUID = 2992221587519099263L;
    private PanVisuDocumentPDF paneVisuDocumentPDF = null;

    public DisplayViewerTextBrutAction(final PanVisuDocumentPDF paneVisuDocumentPDF, final String nameAction) {
        super(nameAction);
        this.paneVisuDocumentPDF = paneVisuDocumentPDF;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The event's contents are not used; every call makes the same request.
        paneVisuDocumentPDF.viewPaneVisuTextBrut();
    }
}
