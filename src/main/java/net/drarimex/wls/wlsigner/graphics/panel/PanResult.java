/*
 * Shows the outcome of signing: a heading, a rule, then a scrollable list with a count line and
 * one row per document taken from SignatureController. Each row shows the document name and a
 * check icon when the document is signed and was not rejected on submit. Otherwise it shows a
 * cross icon and a red message looked up in the "libelles" properties. The list is read once,
 * while the constructor runs, and nothing here rebuilds it afterwards. buildPaneResult calls
 * addListDocument only after the icons and the scroll pane exist, since the row builders use both.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusSignatureEnum;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Gestion du panel de résultat.
 */
public class PanResult extends JPanel  {

	/** serialVersionUID. */
	private static final long serialVersionUID = 7203556199998796602L;

	/** lblHead. */
	private JLabel lblHead = null;

	/** nombre de document deja signé*/
	private JLabel labelNbDocumentSigned = null;

	/** separatorHead. */
	private JSeparator separatorHead = null;

	/** panDoc. */
	private JPanel panDoc = null;

	/** panScrollDoc. */
	private JScrollPane panScrollDoc = null;
	
	/** iconOK. */
	private ImageIcon iconOK = null;
	
	/** iconKO. */
	private ImageIcon iconKO = null;
	
	/**
	 * Constructor.
	 */
	public PanResult() {
		super(true);
		buildPaneResult();
	}

		
	/**
	 * Ajout du panel de résultat.
	 */
	private void buildPaneResult() {
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Chargement du panel de resultat des documents");
		
		// The icons must be loaded before addListDocument runs further down, because addLineDoc
		// puts them into each row.
		iconOK = new ImageIcon(getClass().getClassLoader().getResource("image/ico_check_blu.gif"));
		iconKO = new ImageIcon(getClass().getClassLoader().getResource("image/ico_cross_org.gif"));

       	lblHead = new JLabel();
       	lblHead.setText(WlSignerConstants.LBLDOCSIGNE);
       	lblHead.setFont(WlSignerGraphics.LABEL_TITLE_FONT);
       	
       	separatorHead = new JSeparator();
       	// Orange rule under the heading.
       	separatorHead.setForeground(WlSignerGraphics.SEPARATOR_COLOR);
       	
    	//Dimension panelResult
       	setLayout(new GridBagLayout());
    	// Width 0 leaves the width to the parent layout, and the 175-pixel height is also the
    	// minimum.
    	setPreferredSize(new Dimension(0, 175));
    	setMinimumSize(getPreferredSize());

        // The scroll pane is created before addListDocument, which adds the document panel to it.
        panScrollDoc = new JScrollPane();
        panScrollDoc.setDoubleBuffered(true);
        panScrollDoc.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        panScrollDoc.setAutoscrolls(true);
        JScrollBar jscrollbar = panScrollDoc.getVerticalScrollBar();
		// One arrow or wheel step scrolls 50 pixels.
		jscrollbar.setUnitIncrement(50);

        // This placeholder stays in place only when the controller returns no list; otherwise
        // addListDocument replaces it.
        panDoc = new JPanel();
    	panDoc.setLayout(new GridBagLayout());

    	addListDocument();
        
       	//Configuration de cette fenetre dans son ensemble.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	// Row 0 holds the heading, row 1 the rule and row 2 the scroll pane. The heading and rule
    	// get weighty 0.05 each against 1.0 for the pane, so nearly all extra height goes to the
    	// list.
    	gridBagConstraints.gridx      = 0;
    	gridBagConstraints.gridy      = 0;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
    	gridBagConstraints.anchor     = GridBagConstraints.FIRST_LINE_START;
    	gridBagConstraints.fill       = GridBagConstraints.BOTH;
    	gridBagConstraints.insets     = new Insets(0, 5, 0, 0);
    	gridBagConstraints.weightx    = 1.0;
    	gridBagConstraints.weighty    = 0.05;
    	add(lblHead, gridBagConstraints);

    	gridBagConstraints.gridx      = 0;
    	gridBagConstraints.gridy      = 1;		
    	gridBagConstraints.insets     = new Insets(0, 0, 0, 0);
    	gridBagConstraints.weightx    = 1.0;
    	gridBagConstraints.weighty    = 0.05;
    	add(separatorHead, gridBagConstraints);
    	
    	gridBagConstraints.gridx        = 0;
    	gridBagConstraints.gridy        = 2;
    	gridBagConstraints.gridheight   = GridBagConstraints.REMAINDER;
    	gridBagConstraints.insets       = new Insets(0, 45, 0, 45);
    	gridBagConstraints.weightx      = 1.0;
    	gridBagConstraints.weighty      = 1.0;
    	add(panScrollDoc, gridBagConstraints);
    	
    	
    	// This runs after addListDocument, so the viewport shows the rebuilt panDoc rather than
    	// the placeholder.
    	panScrollDoc.setViewportView(panDoc);
		
	}

	/**
	 * Ajout de la liste des documents avec leur état.
	 */
	private void addListDocument() {

		List<DocumentBean> listDocumentBean = SignatureController.getInstance().getListDocumentBean();

		// On a null list nothing is built and the scroll pane shows the empty placeholder; an
		// empty list still builds the count line, with no rows.
		if (listDocumentBean != null){

			panDoc = new JPanel(new GridBagLayout(), true);

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx       = 0;
			gridBagConstraints.gridy       = 0;
			gridBagConstraints.gridheight  = 1;
			gridBagConstraints.gridwidth   = GridBagConstraints.REMAINDER;
			gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_START;
			gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets      = new Insets(5,30,0,25);
			gridBagConstraints.weightx     = 1.0;
			gridBagConstraints.weighty     = 0.1;

			// The count line goes in cell (0,0) of panDoc.
			panDoc.add(addFirstLineDoc(),gridBagConstraints);

			// Liste des documents 
			final JPanel panTemp = new JPanel(new GridBagLayout(), true);
			// line is the row index inside panTemp, so documents stack top to bottom in list
			// order: the first at gridy 0, the second at 1, and so on.
			int line = 0;
			for (final DocumentBean documentBean : listDocumentBean){

				gridBagConstraints.gridx       = 0;
				gridBagConstraints.gridy       = line;
				gridBagConstraints.gridheight  = 1;
				gridBagConstraints.gridwidth   = GridBagConstraints.REMAINDER;
				gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_START;
				gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets      = new Insets(0,30,5,25);
				// weightx stays at the 1.0 set above, and each row gets weighty 1.0, so spare
				// height is shared evenly between rows.
				gridBagConstraints.weighty     = 1.0;

				panTemp.add(addLineDoc(documentBean),gridBagConstraints);
				line++;
			}

			// ajout du panel des documents au panel documents
			gridBagConstraints.gridx       = 0;
			// panTemp reuses cell (0,0) with the count line; the 60-pixel top inset is what places
			// the rows below that line.
			gridBagConstraints.gridy       = 0;
			gridBagConstraints.gridheight  = 1;
			gridBagConstraints.gridwidth   = GridBagConstraints.REMAINDER;
			gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_START;
			gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets      = new Insets(60,0,0,0);
			gridBagConstraints.weighty     = 1.0;
			panDoc.add(panTemp,gridBagConstraints);

			panScrollDoc.add(panDoc);
		}
	}

	/**
	 * ajout de la première ligne de document.
	 * 
	 * @return panelFirstLineDoc le panel de la premiere ligne
	 */
	private JPanel addFirstLineDoc() {
		
		JPanel panelFirstLineDoc = new JPanel(true);
		panelFirstLineDoc.setLayout(new GridBagLayout());
		String label = WlSignerConstants.LB_NB_DOCUMENT_SIGN;
		// replaceAll takes a regex, hence the escaped braces. Every {0} becomes the signed count
		// and every {1} the selected count, so 3 signed out of 5 selected puts 3 and 5 in those
		// spots.
		label = label.replaceAll("\\{0\\}", String.valueOf(SignatureController.getInstance().countDocumentSigned()));
		label = label.replaceAll("\\{1\\}", String.valueOf(SignatureController.getInstance().countDocumentSelected()));
		labelNbDocumentSigned = new JLabel(label);
		labelNbDocumentSigned.setFont(WlSignerGraphics.LABEL_SMALL_FONT);
		

		// ajout du label
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 0;
		gridBagConstraints.gridwidth   = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight  = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.weighty     = 1.0;

		panelFirstLineDoc.add(labelNbDocumentSigned,gridBagConstraints);

		return panelFirstLineDoc;
	}

	/**
	 * affichage d'une ligne document.
	 * 
	 * @param documentBean le document à afficher
	 * @return la ligne du document
	 */
	private JPanel addLineDoc(DocumentBean documentBean) {
		
		JPanel panelLineDoc = new JPanel(true);
		panelLineDoc.setLayout(new GridBagLayout());

		// label du nom du document
		JLabel lblDoc = new JLabel(documentBean.getNameDocument());
		lblDoc.setBorder(BorderFactory.createEmptyBorder());
		lblDoc.setFont(WlSignerGraphics.LABEL_FONT);

		// label pour l'erreur
		JLabel labelError = new JLabel();
		labelError.setForeground(Color.RED);
		labelError.setFont(WlSignerGraphics.LABEL_ERREUR_FONT);
		labelError.setVisible(false);

		JLabel lblIconDoc = null;
		// Affichage de l'icone ou de l'erreur en fonction du statut du 
		// document
		if (documentBean.getStatusSignatureEnum().equals(StatusSignatureEnum.SIGNED)
				&& documentBean.getStatusDocument() != StatusDocumentEnum.ERROR_SUBMIT){
			lblIconDoc = new JLabel(iconOK);
		} else {
			// The message may be null when no key applies, leaving the shown error label without
			// text.
			labelError.setText(getMessageError(documentBean));
			labelError.setVisible(true);
			lblIconDoc = new JLabel(iconKO);
		}

		// ajout du nom du document
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Row 0 holds the name (column 0, no stretch) and the icon (column 1). The icon's weightx
		// 1.0 with FIRST_LINE_END pushes it to the right edge.
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 0;
		gridBagConstraints.gridwidth   = 1;
		gridBagConstraints.gridheight  = 1;
		gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill        = GridBagConstraints.NONE;
		gridBagConstraints.insets      = new Insets(0,30,0,0);
		gridBagConstraints.weightx     = 0.0;
		gridBagConstraints.weighty     = 0.7;
		panelLineDoc.add(lblDoc,gridBagConstraints);

		// ajout de l'icone
		gridBagConstraints.gridx       = 1;
		gridBagConstraints.gridy       = 0;
		gridBagConstraints.gridwidth   = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_END;
		gridBagConstraints.insets      = new Insets(0,0,0,0);
		gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.weighty     = 1.0;
		panelLineDoc.add(lblIconDoc,gridBagConstraints);


		// ajout du label d'erreur s'il ya 
		gridBagConstraints.gridx       = 0;
		// Row 1 spans both columns for the right-aligned error text. It is added even when hidden,
		// so every row has the same grid.
		gridBagConstraints.gridy       = 1;
		gridBagConstraints.gridwidth   = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight  = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_END;
		gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.weighty     = 0.3;

		panelLineDoc.add(labelError,gridBagConstraints);

		return panelLineDoc;
	}
	
	/**
	 * Récupère le message d'erreur a afficher depuis les properties.
	 * 
	 * @param doc le document contenant l'erreur
	 * @return le message d'erreur
	 */
	private String getMessageError(DocumentBean doc) {
		
		// Stays null when the status is not ERROR_SUBMIT and has no reason enum.
		String messageError = null;
		// Keys are "LIB_RESULT_" plus an enum constant name: ERROR_SUBMIT yields
		// LIB_RESULT_ERROR_SUBMIT, and any other status uses the name of its reason.
		// getStatusDocument must not return null, as equals is called on its result.
		if (doc.getStatusDocument().equals(StatusDocumentEnum.ERROR_SUBMIT)){
			// par convention le message d'erreur est associé au StatusDocumentEnum
			messageError = WlSignerProperties.getValue("libelles", "LIB_RESULT_"+doc.getStatusDocument().name());
		} else if (doc.getStatusDocument().getRepportReasonEnum() != null) {
			// par convention le message d'erreur est associé à la raison du statut du document
			messageError = WlSignerProperties.getValue("libelles", "LIB_RESULT_"+doc.getStatusDocument().getRepportReasonEnum().name());
		}
		return messageError;
	}	

}
