/*
 * Builds the viewing panel for one document: a title label holding the document name, a separator,
 * and a viewer picked from the document's MIME type, stacked in three GridBag rows. The
 * constructor does all the building, and getPanVisu exposes the chosen viewer afterwards.
 * buildPanelButton separately builds a small panel with a separator and an OK button bound to a
 * ValidateResultAction, storing the button in btnOK.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.graphics.action.ValidateResultAction;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;
import net.drarimex.wls.wlsigner.tools.file.TypeFileEnum;

/**
 * 
 * Classe de definition du JPanel de visualisation de document.</br>
 * 
 * Nom de classe : PanVisuDocument</br>
 * 
 */
public class PanVisuDocument extends JPanel {
    private static final long serialVersionUID = 4095037497547056252L;

    /**
     * titre du panel.
     */
    private JLabel lblHead;

    /**
     * bar de separation.
     */
    private JSeparator separatorHead;

    /**
     * OK button, set only by buildPanelButton with a ValidateResultAction given a null first
     * argument and the BTNOKVISUDOCUMENT label.
     */
    private WlSignerButton btnOK;

    /**
     * Viewer employé pour visualiser le document.
     */
    private JPanel panVisu = null;

    /**
     * Getter sur le panel de visualisation employé pour afficher le document.
     * 
     * @return le jpanel
     */
    public JPanel getPanVisu() {
        // Returns the type-specific viewer the constructor assigned from the document's MIME type.
        return this.panVisu;
    }

    /**
     * Constructeur de la visualisation de document.
     * 
     * @param doc
     *            document a afficher
     * @throws IOException
     *             erreur d'ouverture du flux
     */
    public PanVisuDocument(final DocumentBean doc) throws IOException {
        // The GridBagLayout is set here, so every add below relies on GridBagConstraints; true
        // turns on double buffering.
        super(new GridBagLayout(), true);

        WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Chargement du panel de visualisation du document");

        this.lblHead = new JLabel(doc.getNameDocument());
        this.lblHead.setFont(WlSignerGraphics.LABEL_TITLE_FONT);

        this.separatorHead = new JSeparator();
        this.separatorHead.setForeground(WlSignerGraphics.SEPARATOR_COLOR);

        // panel de visualisation

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows 0, 1 and 2 get weighty 0.05, 0.05 and 0.9, so extra height is shared in that ratio:
        // 200 spare pixels give about 10, 10 and 180, leaving most of the room to the viewer.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.05;

        this.add(this.lblHead, gridBagConstraints);

        // The same constraints object is reused, so gridwidth REMAINDER, fill BOTH and anchor
        // carry over from the title row; only the fields set here change.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.05;

        this.add(this.separatorHead, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.9;

        // The viewer is chosen with equals on the MIME type, and BMP maps to the image viewer; an
        // IOException from a viewer constructor, such as PanVisuDocumentImage's, passes out of
        // this constructor.
        if (TypeFileEnum.PDF.equals(doc.getTypeMIMEFile())) {
            this.panVisu = new PanVisuDocumentPDF(doc);
        } else if (TypeFileEnum.TXT.equals(doc.getTypeMIMEFile())) {
            this.panVisu = new PanVisuDocumentTXT(doc);
        } else if (TypeFileEnum.BMP.equals(doc.getTypeMIMEFile())) {
            this.panVisu = new PanVisuDocumentImage(doc);
        } else if (TypeFileEnum.XML.equals(doc.getTypeMIMEFile())) {
            this.panVisu = new PanVisuDocumentXML(doc);
        }

        this.add(this.panVisu, gridBagConstraints);

    }

    /**
     * Construction du panel contenant le bouton OK.
     * 
     * @return panel de bouton
     */
    private JPanel buildPanelButton() {

        final JPanel panelButton = new JPanel(new GridBagLayout(), true);
        // A width of 0 leaves the width to the parent layout, while the height is held at 40
        // pixels.
        panelButton.setPreferredSize(new Dimension(0, 40));

        this.btnOK = new WlSignerButton(new ValidateResultAction(null, WlSignerConstants.BTNOKVISUDOCUMENT));

        // A fresh constraints object keeps the default CENTER anchor, so the button below sits
        // centred in its row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        final JSeparator boutonSep = new JSeparator();

        boutonSep.setForeground(Color.BLACK);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        // The separator row and the button row both use weighty 0.5, so spare height is split
        // evenly between them.
        gridBagConstraints.weighty = 0.5;

        panelButton.add(boutonSep, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Fill NONE keeps the button at its preferred size instead of stretching it across the
        // row.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;

        panelButton.add(this.btnOK, gridBagConstraints);
        return panelButton;
    }
}
