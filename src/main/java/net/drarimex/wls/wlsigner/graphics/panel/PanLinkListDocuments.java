/*
 * Shows the documents section of the main frame: a title, a separator and two labels, one for the
 * document count and one for a download indicator. While the layout is built, a separate thread is
 * started that runs UpdateLblIndicatorDownloadAction on both labels; the constructor then
 * registers a DocumentBeanAdapter on each DocumentBean held by SignatureController so load events
 * reach the count label. The labels must exist before either step, which is why the constructor
 * builds the layout first.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.graphics.FrmDlgListDocuments;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.action.DocumentBeanAdapter;
import net.drarimex.wls.wlsigner.graphics.action.UpdateLblIndicatorDownloadAction;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;
import net.drarimex.wls.wlsigner.tools.file.FileException;

public class PanLinkListDocuments extends JPanel
{

	private static final long serialVersionUID = 612386745616151485L;

	/**
	 * Label Title
	 */
	private JLabel lblTitleLinkDocument;

	private JSeparator separator;

	private JLabel lblDownloadDocuments;

	private JLabel lblIndicatorDownload;

	private WlSignerButton lkbDownloadDocuments;

	private FrmWlSigner frmWlSigner;

	private FrmDlgListDocuments frmDlgListDocuments;

	public PanLinkListDocuments(FrmWlSigner frmWlSigner) throws FileException
	{
		super(true);
		this.frmWlSigner = frmWlSigner;
		// Must precede addDocumentBeanListener, which hands lblDownloadDocuments to each adapter;
		// in the other order the adapters would receive null.
		buildPanelLinkListDocuments();
		addDocumentBeanListener();
	}

	/**
	 * Construction du panel des documents
	 */
	private void buildPanelLinkListDocuments()
	{

		this.setLayout(new GridBagLayout());
		lblTitleLinkDocument = new JLabel(WlSignerConstants.LBTITRE_LINKDOCUMENTS);
		lblTitleLinkDocument.setFont(WlSignerGraphics.LABEL_TITLE_FONT);
		separator = new JSeparator();
		separator.setForeground(WlSignerGraphics.SEPARATOR_COLOR);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.05;
		this.add(lblTitleLinkDocument, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.05;
		this.add(separator, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// gridheight REMAINDER makes the link panel the last row, and its weighty 1.0 against 0.05
		// for the two header rows gives it nearly all spare height, e.g. 100 of 110 spare pixels.
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		this.add(addPanLink(), gridBagConstraints);

	}

	/**
	 * Ajout du panel des links
	 */
	private JPanel addPanLink()
	{
		/*
		 * Text provisoire en attendant que lblDownloadDocuments soit mis à jour à partir de la liste des
		 * DocumentBean.
		 */
		String label = SignatureController.getInstance().replaceTextLabelNbDocumentSelected(WlSignerConstants.LB_NBDOCUMENTS_VALIDAT_SELECTED);

		// With an empty document list no adapter is registered, so besides this initial text only
		// the thread started below is handed this label.
		this.lblDownloadDocuments = new JLabel(label);
		this.lblDownloadDocuments.setFont(WlSignerGraphics.LABEL_FONT);
		this.lblIndicatorDownload = new JLabel(WlSignerConstants.LB_DOCUMENT_DOWNLOAD);
		this.lblIndicatorDownload.setFont(WlSignerGraphics.LABEL_FONT_ITALIC);
		// Mise à jour de l'indicateur de téléchargement dans un thread séparé

		Thread thread = new Thread(new UpdateLblIndicatorDownloadAction(lblIndicatorDownload, lblDownloadDocuments));
		// The thread starts during construction, before the constructor registers the document
		// listeners, and keeps running after this method returns with references to both labels.
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();

		JPanel panLink = new JPanel(new GridBagLayout(), true);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		// Both labels share column 0 with weightx 1.0 and a 15-pixel left inset; the count label
		// fills horizontally and the indicator below it fills both ways.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 15, 0, 0);
		panLink.add(this.lblDownloadDocuments, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(0, 15, 0, 0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panLink.add(this.lblIndicatorDownload, gridBagConstraints);

		return panLink;

	}

	/**
	 * Ajoute un listener pour chaque DocumentBean afin de mettre à jour le libellé des documents
	 */
	private void addDocumentBeanListener()
	{
		// The list is read once at construction; beans added to the controller afterwards get no
		// listener from this panel, and an empty list registers none.
		List<DocumentBean> documentsBeans = SignatureController.getInstance().getListDocumentBean();

		for (DocumentBean documentBean : documentsBeans)
		{
			// Each bean gets its own adapter, tagged LINK_LIST_DOCUMENTS, all writing to the same
			// lblDownloadDocuments.
			documentBean.addDocumentBeanLoadListener(new DocumentBeanAdapter(DocumentBeanAdapter.DocumentEventEnum.LINK_LIST_DOCUMENTS, this.lblDownloadDocuments));
		}

	}

	public WlSignerButton getLkbDownloadDocuments()
	{
		return lkbDownloadDocuments;
	}

	public FrmDlgListDocuments getFrmDlgListDocuments()
	{
		return frmDlgListDocuments;
	}

	public JLabel getLblDownloadDocuments()
	{
		return this.lblDownloadDocuments;
	}
}
