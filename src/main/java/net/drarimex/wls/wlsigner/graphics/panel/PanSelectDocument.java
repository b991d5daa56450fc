package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.constants.ContextSignatureEnum;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.action.CheckAllDocumentAction;
import net.drarimex.wls.wlsigner.graphics.action.CheckSelectedDocumentAction;
import net.drarimex.wls.wlsigner.graphics.action.DisplayDocumentAction;
import net.drarimex.wls.wlsigner.graphics.action.DocumentBeanAdapter;
import net.drarimex.wls.wlsigner.graphics.component.JLinkButton;
import net.drarimex.wls.wlsigner.tools.WlSignerDirectory;
import net.drarimex.wls.wlsigner.tools.WlSignerFile;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;
import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * 
 * Classe de definition du JPanel de selection de document.</br>
 * 
 * Nom de classe : PanSelectDocument</br>
 * 
 */
public class PanSelectDocument extends JPanel {
    private static final long serialVersionUID = 7396321950719566200L;

    /**
     * titre du panel.
     */
    private JLabel labelDoc;

    /**
     * bar de separation.
     */
    private JSeparator separator;

    /**
     * panneau content la liste des documents.
     */
    private JPanel panDoc;

    /**
     * scroll liste document.
     */
    private JScrollPane panScrollDoc;

    /**
     * coche "tous"/"aucun".
     */
    private JCheckBox cbTous;

    /**
     * Label de définition du nombre de document selectionnée.
     */
    private JLabel labelNbDocumentSelected;

    /**
     * URL de l'icone de chargement du document à afficher.
     */
    private URL urlImageLoader;

    /**
     * icone de chargement du document à afficher.
     */
    private ImageIcon iconDoc;

    /**
     * liste de "checkbox".
     */
    private List<JCheckBox> listCheckBox;

    /**
     * reference sur le frame de travail.
     */
    private FrmWlSigner frmWlSigner;

    /**
     * Constructeur du panel de sélection de document.
     * 
     * @param pFrmWlSigner
     *            reference JFrame
     * @throws FileException
     *             erreur sur la gestion des documents en entrée
     */
    public PanSelectDocument(final FrmWlSigner pFrmWlSigner) throws FileException {
        // Passing true makes this panel double-buffered.
        super(true);
        this.frmWlSigner = pFrmWlSigner;
        // Any FileException raised while building a document row comes out of this constructor, so
        // no panel is returned.
        this.buildPanelSelectDocument();
    }

    /**
     * Construction du panel de sélection de document.
     * 
     * @throws FileException
     *             erreur sur la gestion des documents en entrée
     */
    public void buildPanelSelectDocument() throws FileException {

        // Order matters here: the icon and the checkbox list must exist before addListDocument.
        // Each row takes its checkbox size and link height from the icon, and appends its checkbox
        // to the list.
        WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Chargement du panel de selection des documents");

        // ajout des fichiers images
        this.urlImageLoader = this.getClass().getClassLoader().getResource("image/loader.gif");

        // creation des icones
        this.iconDoc = new ImageIcon(this.urlImageLoader);

        // liste de "CheckBox"
        this.listCheckBox = new ArrayList<JCheckBox>();

        // definition du layout
        this.setLayout(new GridBagLayout());

        // definition de la taille du panel
        this.setPreferredSize(new Dimension(0, 175));
        // A preferred width of 0 leaves the width to the parent layout. The height stays at 175
        // pixels, and making it the minimum keeps the panel from being squeezed below that.
        this.setMinimumSize(this.getPreferredSize());

        // label titre
        this.labelDoc = new JLabel(WlSignerConstants.LBTITRE_SELECTEDDOCUMENT);
        this.labelDoc.setFont(WlSignerGraphics.LABEL_TITLE_FONT);

        // separator
        this.separator = new JSeparator();
        this.separator.setForeground(WlSignerGraphics.SEPARATOR_COLOR);

        // creation du panel de "scroll" de la liste de document
        this.panScrollDoc = new JScrollPane();
        // The scroll pane must exist before addListDocument, because that method adds the document
        // panel to it.
        this.panScrollDoc.setDoubleBuffered(true);

        this.panScrollDoc.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        this.panScrollDoc.setAutoscrolls(true);

        // scroll verticale
        final JScrollBar jscrollbar = this.panScrollDoc.getVerticalScrollBar();
        // Each scroll arrow or wheel step moves the list by 50 pixels rather than the default
        // increment.
        jscrollbar.setUnitIncrement(50);

        // ajout de la liste document
        this.addListDocument();

        // /////////////////////////////////////
        // definition des contraintes
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 1;
        // The title spans the whole row.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.weightx = 1.0;
        // Title and separator weigh 0.05 each and the list weighs 1.0. With 110 extra pixels of
        // height, about 5 go to each of the first two rows and about 100 to the list.
        gridBagConstraints.weighty = 0.05;

        this.add(this.labelDoc, gridBagConstraints);

        // The same constraints object is reused, so gridwidth, gridheight, anchor and fill carry
        // over from the title.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.05;

        this.add(this.separator, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        this.add(this.panScrollDoc, gridBagConstraints);

        // panDoc is still null when the controller returned no document list. When set here, it is
        // moved from its earlier parent into the viewport, since a Swing component has only one
        // parent.
        this.panScrollDoc.setViewportView(this.panDoc);

    }

    /**
     * Construction du panel contenant la ligne "tous/aucun" et une ligne par document.
     * 
     * @throws FileException
     *             erreur sur la gestion des documents en entrée
     */
    private void addListDocument() throws FileException {
        final SignatureController signatureController = SignatureController.getInstance();

        final List<DocumentBean> listDocumentBean = signatureController.getListDocumentBean();

        // With a null list nothing is built: panDoc stays null and listCheckBox stays empty. An
        // empty list still yields the "all/none" line.
        if (listDocumentBean != null) {

            this.panDoc = new JPanel(new GridBagLayout(), true);

            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(5, 5, 0, 5);
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 0.1;

            this.panDoc.add(this.addFirstLineDoc(), gridBagConstraints);

            // panel temporaire
            final JPanel panTemp = new JPanel(new GridBagLayout(), true);

            int line = 0;

            for (final DocumentBean documentBean : listDocumentBean) {

                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = line;
                gridBagConstraints.gridheight = 1;
                gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
                gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(0, 5, 5, 5);
                // weightx is not reset here and stays at 1.0 from the first-line constraints.
                gridBagConstraints.weighty = 1.0;

                // Rows are added in list order, so listCheckBox index i always matches document i
                // of the controller's list.
                panTemp.add(this.addLineDoc(documentBean), gridBagConstraints);

                line++;
            }

            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // The document grid shares cell row 0 with the first line. Its 60-pixel top inset is
            // what places the document rows below it.
            gridBagConstraints.insets = new Insets(60, 0, 0, 0);
            gridBagConstraints.weighty = 1.0;

            this.panDoc.add(panTemp, gridBagConstraints);

            // This parent is only temporary: buildPanelSelectDocument later makes panDoc the
            // viewport view.
            this.panScrollDoc.add(this.panDoc);
        }
    }

    /**
     * Construction de la premiere ligne d'information.
     * 
     * @return le JPanel a ajouté
     */
    private JPanel addFirstLineDoc() {

        final JPanel panelFirstLineDoc = new JPanel(true);
        panelFirstLineDoc.setLayout(new GridBagLayout());

        // création de la case "tous/aucun"
        this.cbTous = new JCheckBox();
        this.cbTous.setFont(WlSignerGraphics.LABEL_FONT);
        this.cbTous.setAction(new CheckAllDocumentAction(WlSignerConstants.CB_TOUS_AUCUN, this));
        // The "all/none" box starts checked only in the PARAPHEUR context. setSelected does not
        // fire the action, so this initial state does not run CheckAllDocumentAction.
        this.cbTous.setSelected(ContextSignatureEnum.PARAPHEUR.equals(SignatureController.getInstance()
                .getContextSignature()));

        String label = SignatureController.getInstance().replaceTextLabelNbDocumentSelected(
                WlSignerConstants.LB_NB_DOCUMENTS_SELECTED);
        this.labelNbDocumentSelected = new JLabel(label);
        this.labelNbDocumentSelected.setFont(WlSignerGraphics.LABEL_SMALL_FONT);
        // The count label gets the checkbox's height so both rows of this line line up.
        this.labelNbDocumentSelected.setPreferredSize(new Dimension(this.labelNbDocumentSelected.getPreferredSize().width,
                this.cbTous.getPreferredSize().height));

        // création du label
        final JLabel labelValide = new JLabel("Valide");
        labelValide.setFont(WlSignerGraphics.LABEL_FONT);
        // Same height alignment as the count label: "Valide" uses the checkbox height.
        labelValide.setPreferredSize(new Dimension(labelValide.getPreferredSize().width,
                this.cbTous.getPreferredSize().height));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;

        panelFirstLineDoc.add(this.labelNbDocumentSelected, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;

        panelFirstLineDoc.add(this.cbTous, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        // Nothing sits in column 1, and only this cell has horizontal weight. All extra width
        // therefore goes to this column, which pushes "Valide" to the right edge.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 1.0;

        panelFirstLineDoc.add(labelValide, gridBagConstraints);

        return panelFirstLineDoc;
    }

    /**
     * Construction de la ligne d'information.
     * 
     * @param documentBean
     *            bean du document
     * @return le JPanel a ajouté
     * @throws FileException
     *             d'import du document
     */
    private JPanel addLineDoc(final DocumentBean documentBean) throws FileException {

        // creation du panel
        final JPanel panelLineDoc = new JPanel(true);

        // layout
        panelLineDoc.setLayout(new GridBagLayout());

        // checkBox
        final JCheckBox cbDoc = new JCheckBox();

        // Selection is applied from the bean before the action is attached. setSelected does not
        // fire the action in any case.
        if (documentBean.isSelected()) {
            cbDoc.setSelected(true);
        }

        // ajout de l'action
        cbDoc.setAction(new CheckSelectedDocumentAction(this, documentBean));

        // definition des propriete
        cbDoc.setPreferredSize(new Dimension(this.iconDoc.getIconWidth(), this.iconDoc.getIconHeight()));

        // ajout de la checkBox dans la liste
        this.listCheckBox.add(cbDoc);

        // URL du document
        final URL url = WlSignerFile.buildFileURL(new File(new File(
                WlSignerDirectory.tempDirectory()), documentBean.getUrlDocument().getFile()).toString());

        // label
        final JLinkButton btlDoc = new JLinkButton(documentBean.getNameDocument(), url);

        // definition des proprietes
        btlDoc.setBorder(BorderFactory.createEmptyBorder());
        // Border, focus ring and fill are switched off so the button reads as a plain link.
        btlDoc.setFocusPainted(false);
        btlDoc.setBorderPainted(false);
        btlDoc.setContentAreaFilled(false);
        btlDoc.setFont(WlSignerGraphics.LABEL_FONT);

        // dimension du bouton
        final Dimension btlDocDimension = btlDoc.getPreferredSize();
        // Only the height is forced, to the icon's height; the width stays at the button's own
        // preferred width.
        btlDocDimension.setSize(btlDocDimension.getWidth(), this.iconDoc.getIconHeight());
        btlDoc.setPreferredSize(btlDocDimension);

        // ajout de l'action de visualisation du lien
        btlDoc.addActionListener(new DisplayDocumentAction(this, documentBean));

        // label d'erreur
        final JLabel labelError = new JLabel();
        labelError.setForeground(Color.RED);
        labelError.setFont(WlSignerGraphics.LABEL_ERREUR_FONT);
        // The error label stays hidden until the load listener below acts on it.
        labelError.setVisible(false);

        final JLabel lbIconDoc = new JLabel(this.iconDoc);

        // gestion des evenement du document
        documentBean.addDocumentBeanLoadListener(new DocumentBeanAdapter(
                DocumentBeanAdapter.DocumentEventEnum.SELECTED_DOCUMENT, cbDoc, lbIconDoc, labelError));

        // contraintes
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // The 30-pixel left inset indents each document checkbox under the "all/none" box.
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.7;

        panelLineDoc.add(cbDoc, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        panelLineDoc.add(btlDoc, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Insets and weights carry over from the link cell, so the icon column shares the extra
        // width with the link.
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;

        panelLineDoc.add(lbIconDoc, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;

        // The error label spans the full second row and sits at its right end.
        panelLineDoc.add(labelError, gridBagConstraints);

        return panelLineDoc;
    }

    /**
     * Getter de la case "Tous/Aucun".
     * 
     * @return JCheckBox the cbTous
     */
    public JCheckBox getCbTous() {
        return this.cbTous;
    }

    /**
     * Getter du label de definition du nombre de document selectionné.
     * 
     * @return JLabel the labelNbDocumentSelected
     */
    public JLabel getLabelNbDocumentSelected() {
        return this.labelNbDocumentSelected;
    }

    /**
     * Getter de la liste de checkbox.
     * 
     * @return List<JCheckBox> la liste de checkbox
     */
    public List<JCheckBox> getListCheckBox() {
        // This returns the list itself, not a copy.
        return this.listCheckBox;
    }

    /**
     * Getter de la reference sur le frame de travail.
     * 
     * @return FrmWlSigner le frame
     */
    public FrmWlSigner getFrmWlSigner() {
        return this.frmWlSigner;
    }

}
