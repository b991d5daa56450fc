package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Gestion du panel de liste des documents.
 */
public class PanListDocs extends JPanel {
   
    /** panSelect Document. */
    private PanSelectDocument panSelectDocument;

    /** panDetail Document. */
    private JPanel panDetailDocument;

    /** splitPaneDoc. */
    private JSplitPane splitPaneDoc;

    /** frameMain. */
    private FrmWlSigner frameMain;

    /**
     * Constructor.
     * 
     * @param frameMain
     *            , frame main
     * @throws FileException
     *             (properties not loaded)
     */
    public PanListDocs(FrmWlSigner frameMain) throws FileException {
        // Requests a double-buffered panel.
        super(true);
        // Must be set before building, because the select panel is constructed with this frame.
        this.frameMain = frameMain;
        buildPanListDocs();
    }

    /**
     * Getter of splitPaneDoc.
     * 
     * @return JSplitPane splitPaneDoc.
     */
    public JSplitPane getSplitPaneDoc() {
        return splitPaneDoc;
    }

    /**
     * Getter of panSelectDocument.
     * 
     * @return PanSelectDocument panSelectDocument.
     */
    public PanSelectDocument getPanSelectDocument() {
        return panSelectDocument;
    }

    /**
     * Getter of panDetailDocument.
     * 
     * @return JPanel panDetailDocument.
     */
    public JPanel getPanDetailDocument() {
        return panDetailDocument;
    }

    /**
     * setter of JPanel panDetailDocument.
     * 
     * @param panDetailDoc
     *            , JPanel panDetailDocument
     */
    public void setPanDetailDocument(JPanel panDetailDoc) {
        // Replaces only the field; the split pane keeps the right component it was built with.
        panDetailDocument = panDetailDoc;
    }

    
    /**
     * class builder PanListDocs.
     * 
     * @throws FileException
     *             (properties not loaded)
     */
    private void buildPanListDocs() throws FileException {
        // A single grid cell holds the split pane, which fills the whole panel.
        setLayout(new GridBagLayout());

        /** panSelectDocument: left part of split Panel. */

        panSelectDocument = new PanSelectDocument(frameMain);

        /**
         * triggers content.
         */
        final JSeparator buttonSeparator = new JSeparator();
        buttonSeparator.setForeground(Color.BLACK);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 50, 0, 50);
        /** panDetailDocument: right part of split Panel. */
        panDetailDocument = new JPanel();

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 50, 0, 50);

        // Left side is the document selection, right side the detail panel. Both must exist before
        // this call.
        splitPaneDoc = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                panSelectDocument, panDetailDocument);

        /** 
         * Configuration of the SplitPanel.
         */
        splitPaneDoc.setOneTouchExpandable(true);
        // A 15 px divider carries the one-touch arrows. Continuous layout resizes both sides while
        // dragging, not only on release.
        splitPaneDoc.setDividerSize(15);
        splitPaneDoc.setOpaque(true);
        splitPaneDoc.setContinuousLayout(true);

        /** 
         * Set default splitPanel position, with preference.
         */
        splitPaneDoc.setDividerLocation(FrmWlSigner.getInstance()
                .getDividerSplitPanelPreference());

        /** Initialisation minimum size panDetailDoc & panSelectPanel.*/
        final Dimension minimumSize = new Dimension(100, 50);
        // Dragging the divider stops where either side would drop below 100 px wide. One-touch
        // expansion can still collapse a side fully.
        panDetailDocument.setMinimumSize(minimumSize);
        panSelectDocument.setMinimumSize(minimumSize);

        /** Configuration de cette fenetre dans son ensemble. */
        GridBagConstraints gbc = new GridBagConstraints();
        // Weights of 1.0 in both directions give the split pane all extra space when the frame is
        // resized.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(splitPaneDoc, gbc);

    }
}
