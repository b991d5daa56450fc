/*
 * Builds the main content panel, which stacks an empty input panel and the document-list panel in
 * the same grid cell and shows only the input panel at first. Callers switch views by toggling
 * visibility through the two getters. Both children sit in cell (0,0), so showing both at once
 * would overlap them. Construction fails with FileException when PanListDocs cannot load its
 * properties.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Gestion du panel principal.
 */
public class PanMain extends JPanel {

    /** serialVersionUID. */
    private static final long serialVersionUID = 6407227297512853491L;

    /** panSaisie. */
    private JPanel panSaisie;

    /** panListDocs. */
    private PanListDocs panListDocs;

    /** frmMain. */
    private FrmWlSigner frmMain;

    /**
     * class builder PanMain.
     * 
     * @param frmMain
     *            frame principale
     * @throws FileException
     *            (properties not loaded)
     */
    public PanMain(FrmWlSigner frmMain) throws FileException {
        // true requests double buffering for this panel.
        super(true);
        this.frmMain = frmMain;
        // frmMain must be assigned before building, because the PanListDocs created inside
        // receives it.
        buildPaneMain();
    }

    /**
     * Ajout du panel principal.
     * 
     * @throws FileException
     *            (properties not loaded)
     */
    private void buildPaneMain() throws FileException {
        WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
                "Chargement du panel principal");
        setLayout(new GridBagLayout());

        panSaisie = new JPanel();
        panSaisie.setLayout(new GridBagLayout());

        // Fills all space in both directions with weight 1.0, so the child grows with the window.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;

        // Both children get 800x500 as their preferred and minimum size, so the layout never
        // shrinks them below that.
        panSaisie.setPreferredSize(new Dimension(800, 500));
        panSaisie.setMinimumSize(panSaisie.getPreferredSize());

        add(panSaisie, gbc);

        /** panListDocs, au meme emplacement que panSaisie. */
        panListDocs = new PanListDocs(frmMain);

        // Same constraints as for panSaisie, so the list panel lands in the very same cell (0,0).
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;

        panListDocs.setPreferredSize(new Dimension(800, 500));
        // Copies panSaisie's preferred size, which is the same 800x500 set above.
        panListDocs.setMinimumSize(panSaisie.getPreferredSize());

        add(panListDocs, gbc);

        /** Initial panel to display*/
        panListDocs.setVisible(false);
        // Only one of the two stacked panels should be visible at a time, and the input panel is
        // shown first.
        panSaisie.setVisible(true);
    }

    /**
     * getPanSaisie.
     * @return panSaisie : the panSaisie to get
     */
    public JPanel getPanSaisie() {
        return panSaisie;
    }

    /**
     * getPanListDocs.
     * @return panListDocs : the panListDocs to get
     */
    public PanListDocs getPanListDocs() {
        return panListDocs;
    }

}
