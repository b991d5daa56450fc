package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.drarimex.wls.wlsigner.graphics.panel.PanLinkListDocuments;

/**
 * ActionListener to display a list of documents.
 */
public class DisplayListDocumentsAction implements ActionListener {

    /** A panel that contain a link to display a list of documents. */
    private PanLinkListDocuments panLinkListDocuments;

    /**
     * Constructor.
     * 
     * @param panLinkListDocuments
     *            Panel that contain a link to display the list of documents.
     */
    public DisplayListDocumentsAction(final PanLinkListDocuments panLinkListDocuments) {
        // The list dialog is fetched from the panel on each click rather than kept here.
        this.panLinkListDocuments = panLinkListDocuments;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Each click shows the documents list dialog, even if it is already visible.
        panLinkListDocuments.getFrmDlgListDocuments().visibleDlgListDocument(true);
    }

}
