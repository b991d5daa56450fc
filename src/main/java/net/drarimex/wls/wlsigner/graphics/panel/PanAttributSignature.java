/*
 * Builds the Swing panel that shows the signature attributes required by the current signature
 * policy. It stacks a title and separator above a nested panel with four rows: signature context,
 * signing time, policy attributes and certificate. Each input component is registered in
 * mapComponentAttributSignature under its attribute key so callers can read the values through the
 * getter. The policy attributes are built before the signing-time row so that a signingTime
 * attribute from the policy replaces the default field. getSelectedCertificat reads either a
 * stored bean or a combo-box selection, depending on which certificate component was built.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import net.drarimex.wls.wlsigner.core.CertificateSmartCardAbsentException;
import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.AttributSignatureBean;
import net.drarimex.wls.wlsigner.core.bean.AttributSignatureItemBean;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.constants.AttributSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.ContextSignatureEnum;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyController;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.action.CheckComboChangeItemAction;
import net.drarimex.wls.wlsigner.graphics.action.CheckTextChangeAttributSignatureAction;
import net.drarimex.wls.wlsigner.graphics.action.DisplayCertificateAction;
import net.drarimex.wls.wlsigner.tools.WlSignerDate;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.WlSignerString;
import net.drarimex.wls.wlsigner.tools.component.FilterTextLimit;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Panel whose whole content is built once in the constructor from SignatureController and
 * SignaturePolicyController; nothing is rebuilt afterwards.
 */
public class PanAttributSignature extends JPanel {

	
	private static final long serialVersionUID = 6055672847130102203L;

	// Panel d'affichage des attributs de signature
	private JPanel panAttributSignature;


	// Zone de saisie du champ signingTime
	private JComponent componentSigningTime;
	// Label du champ signingTime
	private JLabel lblSigningTime;
	

	// Combo-box ou TextField des certificats filtres en fonction de la politique de signature
	private JComponent componentCertificate;

	// Bouton d'affichage du certificat
	private WlSignerButton certificateButton;

	// Le certificat s'il n'y en a qu'un d'apres la politique de signature
	private CertificateBean certificateBeanSelected;


	// Map contenant les zones de saisie des attributs cles-valeur
	private Map<String, JComponent> mapComponentAttributSignature;

	/**
	 * Every row uses a 27 px height; labels are 186 px wide, and components are 430 px wide in a
	 * full row.
	 */
	private Dimension dimensionComponent;
	private Dimension dimensionLabel;
	/**
	 * Narrower 285 px width for components that share their row with a third element, such as the
	 * certificate button or a description label.
	 */
	private Dimension dimensionComponentCertificate;
	
	/**
	 * Owning frame, passed to every action and listener created here so that changes in the inputs
	 * are reported back to it.
	 */
	private FrmWlSigner frmWlSigner;
	
	private JLabel lblKeyContextSignature;
	
	private JLabel labelCertificat;


	/**
	 * Any CertificateSmartCardAbsentException comes from building the certificate row and
	 * propagates out, so no panel is produced in that case.
	 */
	public PanAttributSignature(FrmWlSigner frmWlSigner) throws CertificateSmartCardAbsentException {
		super(true);
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Affichage des attributs de signature par rapport au contenu de la  politique de signature.");
		this.frmWlSigner = frmWlSigner;
		
		setLayout(new GridBagLayout());
		
		// The map and the three dimensions must exist before buildPanelAttributSignature runs,
		// because every row builder reads the sizes and writes into the map.
		this.mapComponentAttributSignature = new HashMap<String, JComponent>();
		this.dimensionComponent = new Dimension(430, 27);
		this.dimensionComponentCertificate = new Dimension(285, 27);
		this.dimensionLabel = new Dimension(186, 27);


		// Affichage de l'ensemble des composants GUI des attributs de signature
		buildPanelAttributSignature();
		
		// Construction du label du titre du panel
		JLabel lblTitre = new JLabel();
		lblTitre.setText(WlSignerConstants.LBLTITRE_ATTRIBUTES);
		lblTitre.setFont(WlSignerGraphics.LABEL_TITLE_FONT);
		
		// Construction du separateur du titre
		JSeparator separator = new JSeparator();
		separator.setForeground(WlSignerGraphics.SEPARATOR_COLOR);
		
		// Ajout du label et du separateur au panel
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// One GridBagConstraints object is reused for all three additions, so values not reset
		// here (gridwidth REMAINDER, anchor, fill BOTH) carry over to the separator and the
		// attribute panel.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.weightx = 1;
		// The small 0.05 vertical weight keeps the title and separator near their preferred height
		// and leaves most of the extra height to the attribute panel.
		gridBagConstraints.weighty = 0.05;
		add(lblTitre, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.05;
		add(separator, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// gridheight REMAINDER with weighty 1 lets the attribute panel take all remaining rows and
		// the remaining vertical space.
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		add(panAttributSignature, gridBagConstraints);
	}


	/**
	 * Builds the inner panel as one column of four row panels, each indented by 15 px.
	 */
	private void buildPanelAttributSignature() throws CertificateSmartCardAbsentException {
		panAttributSignature = new JPanel(new GridBagLayout(), true);

		JPanel panContextSignature = buildPanContextSignature();
		// The policy attributes must be built before panSigningTime, because
		// buildLinePSAttributSignature may set componentSigningTime and lblSigningTime, which
		// buildPanSigningTime then reuses instead of creating its own field.
		JPanel panPSAttributSignature = buildPanPSAttributSignature();
		JPanel panSigningTime = buildPanSigningTime();
		JPanel panCertificat = buildPanCertificate();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 15, 0, 0);
		panAttributSignature.add(panContextSignature, gridBagConstraints);
		
		// The display order (context, signing time, policy attributes, certificate) differs from
		// the build order above.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		panAttributSignature.add(panSigningTime, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		panAttributSignature.add(panPSAttributSignature, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// Only the last row gets weights, so GridBag gives all extra space to the certificate row
		// and the rows above stay packed at the top.
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		panAttributSignature.add(panCertificat, gridBagConstraints);
	}
	
	/*
	 * Affichage du contexte de signature
	 */
	private JPanel buildPanContextSignature() {
		// Construction des composants du panel
		lblKeyContextSignature = new JLabel(WlSignerConstants.LBLCONTEXTSIGNATUTRE);
		// The key label uses the shared label size so its column lines up with the labels of the
		// other rows.
		lblKeyContextSignature.setFont(WlSignerGraphics.LABEL_FONT);
		lblKeyContextSignature.setPreferredSize(dimensionLabel);

		// Recuperation du message se rapportant au contexte de signature
		ContextSignatureEnum contextSignatureEnum = SignatureController.getInstance().getContextSignature();
		// The message is looked up in the "libelles" properties under a key built from the enum
		// constant name, for example MESSAGE_CONTEXTSIGNATURE_X for a constant X, and is stored on
		// the shared enum constant itself.
		contextSignatureEnum.setMessage(WlSignerProperties.getValue("libelles", 
				"MESSAGE_CONTEXTSIGNATURE_" + contextSignatureEnum.name()));

		// Construction du label se rapportant au contexte de signature 
		JLabel lblValueContextSignature = new JLabel(contextSignatureEnum.getMessage());
		lblValueContextSignature.setFont(WlSignerGraphics.LABEL_FONT);
		lblValueContextSignature.setPreferredSize(dimensionComponent);

		// Ajout des composants a un panel
		JPanel panContextSignature = new JPanel(new GridBagLayout(), true);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		panContextSignature.add(lblKeyContextSignature, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		// fill NONE keeps the value label at its 430 px preferred width, while weightx 1 lets its
		// cell absorb extra horizontal space.
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		panContextSignature.add(lblValueContextSignature, gridBagConstraints);
		
		return panContextSignature;
	}
	
	
	/**
	 * Creates the default signing-time field only when the policy did not already supply one
	 * through buildLinePSAttributSignature. The default field shows the current date formatted
	 * once at build time and is never refreshed.
	 */
	private JPanel buildPanSigningTime() {
		if (componentSigningTime == null) {
			// Construction de la zone de saisie pour l'attribut signingTime
			componentSigningTime = new JTextField();
			componentSigningTime.setFont(WlSignerGraphics.LABEL_FONT);
			// The field is disabled so the user cannot edit it; the black disabled-text colour
			// keeps the value readable.
			componentSigningTime.setEnabled(false);
			AbstractDocument doc = (AbstractDocument)(((JTextField)componentSigningTime).getDocument());
			// The document filter is set on the field's own document and caps its content at 200
			// characters.
			doc.setDocumentFilter(new FilterTextLimit(200));
			((JTextField)componentSigningTime).setDisabledTextColor(Color.BLACK);
			((JTextField)componentSigningTime).setCaretPosition(0);
			((JTextField)componentSigningTime).setText(WlSignerDate.formatDate(new Date(), 
					WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN));
			componentSigningTime.setPreferredSize(dimensionComponent);
	
			// Label de l'attribut signingTime
			lblSigningTime = new JLabel("Date et heure de signature");
			lblSigningTime.setFont(WlSignerGraphics.LABEL_FONT);
			lblSigningTime.setPreferredSize(dimensionLabel);
		}
		
		JPanel panSigningTime = new JPanel(new GridBagLayout(), true);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		panSigningTime.add(lblSigningTime, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		// After this row is laid out, the component is registered under the SIGNING_TIME code,
		// whether it is the default field or the component supplied by the policy.
		panSigningTime.add(componentSigningTime, gridBagConstraints);
		
		// Ajout de la ligne a la map des composants GUI des attributs de la politique de signature
		mapComponentAttributSignature.put(AttributSignatureEnum.SIGNING_TIME.getCode(), componentSigningTime);
		
		return panSigningTime;
	}
	

	/**
	 * Each non-null row returned by buildLinePSAttributSignature goes into its own grid row, in
	 * the iteration order of the policy's attribute map.
	 */
	private JPanel buildPanPSAttributSignature() {
		Map<String, AttributSignatureBean> mapAttributSignatureBean = SignaturePolicyController.getInstance().getSignaturePolicy().getMapAttributSignature();
		
		JPanel panPSAttribut = new JPanel(new GridBagLayout(), true);
		
		int line = 0;
		for(AttributSignatureBean attributSignatureBean : mapAttributSignatureBean.values()) {
			JPanel panel = buildLinePSAttributSignature(attributSignatureBean);
			
			if (panel != null) {
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = line;
				gridBagConstraints.gridheight = 1; 
				gridBagConstraints.gridwidth = 1;
				gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new Insets(0, 0, 0, 0);
				gridBagConstraints.weightx = 1;
				gridBagConstraints.weighty = 1;
				panPSAttribut.add(panel, gridBagConstraints);
				
				// line only advances when a row is added, so a skipped signingTime attribute
				// leaves no gap. For example, attributes A, signingTime, B end up at gridy 0 and
				// 1.
				line++;
			}
		}
		
		return panPSAttribut;
	}
	

	/**
	 * Returns null for the signingTime attribute, which is shown in the signing-time row instead;
	 * any other attribute gets a two-column or three-column row panel.
	 */
	private JPanel buildLinePSAttributSignature(AttributSignatureBean attributSignatureBean) {
		JPanel panTemp = null;
		
		JLabel label = new JLabel(attributSignatureBean.getDisplayName());
		label.setFont(WlSignerGraphics.LABEL_FONT);
		label.setPreferredSize(dimensionLabel);
		
		JComponent jComponent = getComposantFromAttribut(attributSignatureBean);

		jComponent.setPreferredSize(dimensionComponent);
		// L'attribut signingTime remplace la zone dediee et n'a pas de ligne propre
		if (AttributSignatureEnum.SIGNING_TIME.getCode().equalsIgnoreCase(attributSignatureBean.getName())) {
			// For signingTime, the component and label are only stored in fields and in the map,
			// keyed by the policy attribute name; buildPanSigningTime places them afterwards.
			componentSigningTime = jComponent;
			lblSigningTime = label;
			mapComponentAttributSignature.remove(attributSignatureBean.getName());
			mapComponentAttributSignature.put(attributSignatureBean.getName(), componentSigningTime);
		} else {
			panTemp = new JPanel(new GridBagLayout(), true);

			// Si une description existe
			if (attributSignatureBean.getDescription() != null
					&& !attributSignatureBean.getDescription().isEmpty()) {
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.gridwidth = 1;
				gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new Insets(0, 0, 0, 10);
				panTemp.add(label, gridBagConstraints);

				jComponent.setPreferredSize(dimensionComponentCertificate);
				// Pinning the minimum and maximum sizes to the preferred size stops GridBagLayout
				// from stretching or collapsing the component when the window is resized.
				jComponent.setMinimumSize(jComponent.getPreferredSize());
				jComponent.setMaximumSize(jComponent.getPreferredSize());

				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.weightx = 1;
				gridBagConstraints.weighty = 1;
				gridBagConstraints.insets = new Insets(0, 0, 0, 0);
				panTemp.add(jComponent, gridBagConstraints);

				JLabel labelDesc = new JLabel(attributSignatureBean.getDescription());
				labelDesc.setFont(WlSignerGraphics.LABEL_FONT);

				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor = GridBagConstraints.LINE_START;
				gridBagConstraints.fill = GridBagConstraints.NONE;
				gridBagConstraints.weightx = 0.5;
				gridBagConstraints.weighty = 0.5;
				// The description keeps its natural size (fill NONE) and sits 10 px to the right
				// of the component.
				gridBagConstraints.insets = new Insets(0, 10, 0, 0);
				panTemp.add(labelDesc, gridBagConstraints);

			} else {
				// Without a description, the row has two columns and the component keeps the full
				// 430 px width set earlier.
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.gridwidth = 1;
				gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				panTemp.add(label, gridBagConstraints);

				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new Insets(0, 10, 0, 0);
				gridBagConstraints.weightx = 1;
				gridBagConstraints.weighty = 1;
				panTemp.add(jComponent, gridBagConstraints);

			}
			// Ajout de la ligne a la map des composants GUI des attributs de la
			// politique de signature
			mapComponentAttributSignature.put(attributSignatureBean.getName(), jComponent);
		}
		return panTemp;
	}

	/*
	 * Affichage du ou des certificats par rapport aux criteres de la politique de signature
	 * Recuperation de la liste des certificats de l'utilisateur qui correpondent aux criteres de la politique de signature
	 */
	private JPanel buildPanCertificate() throws CertificateSmartCardAbsentException {
		// Builds the certificate row: label, certificate component and a button that displays the
		// certificate.
		labelCertificat = new JLabel(WlSignerConstants.LBLCERTIFICAT);
		labelCertificat.setFont(WlSignerGraphics.LABEL_FONT);
		labelCertificat.setPreferredSize(dimensionLabel);

		// The certificate list is already filtered against the policy criteria. Exactly one entry
		// gives a read-only text field; zero or several entries give a combo box.
		List<CertificateBean> listCertificateBean = SignatureController.getInstance().getFilteredCertificateBean();

		// Si le certificat n'a pas besoin d'etre selectionne, alors il est unique
		if (listCertificateBean.size() == 1) {
			// On affiche alors uniquement le certificat
			componentCertificate = buildTextComponent(listCertificateBean);

			// Kept because a text field holds only a string; getSelectedCertificat returns this
			// bean when the text field variant is in use.
			certificateBeanSelected = listCertificateBean.get(0);
		} else {
			// Sinon on affiche une combo-box permettant la selection
			componentCertificate = buildComboBoxComponent(listCertificateBean);
		}

		// Dimension du composant (textbox ou combo-box)
		componentCertificate.setPreferredSize(dimensionComponentCertificate);
		componentCertificate.setMinimumSize(componentCertificate.getPreferredSize());
		componentCertificate.setMaximumSize(componentCertificate.getPreferredSize());

		// Bouton de visualisation du certificat
		certificateButton = new WlSignerButton(new DisplayCertificateAction(frmWlSigner, WlSignerConstants.BTNCERTIFICAT));
		certificateButton.setPreferredSize(WlSignerGraphics.DIM_BUTTON);
		certificateButton.setMinimumSize(certificateButton.getPreferredSize());
		certificateButton.setMaximumSize(certificateButton.getPreferredSize());

		// Ajout des composants a un panel
		JPanel panCertificate = new JPanel(new GridBagLayout(), true);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1; 
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		panCertificate.add(labelCertificat, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1; 
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		panCertificate.add(componentCertificate, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		// The button is anchored to the end of its cell and keeps DIM_BUTTON as its fixed size.
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new Insets(0,  10,  0,  0);
		panCertificate.add(certificateButton, gridBagConstraints);
		
		return panCertificate;
	}

	
	/*
	 * Construction de la zone de saisie si un seul certificat est disponible
	 */
	private JTextField buildTextComponent(List<CertificateBean> listCertificateBean) {
		// Construction de la textbox
		JTextField componentCertificate = new JTextField();
		// The field is disabled with black text, so it acts as a read-only display of the single
		// certificate.
		componentCertificate.setFont(WlSignerGraphics.LABEL_FONT);
		componentCertificate.setEnabled(false);
		componentCertificate.setDisabledTextColor(Color.BLACK);
		// Affichage des informations du certificat unique
		componentCertificate.setText(String.valueOf(listCertificateBean.get(0)));
		// Affichage du debut du texte
		componentCertificate.setCaretPosition(0);

		return componentCertificate;
	}

	
	/*
	 * Construction de la zone de saisie si plus d'un certificat sont disponibles
	 */
	private JComponent buildComboBoxComponent(List<CertificateBean> listCertificateBean) {
		// Construction de la combo-box
		JComboBox componentCertificate = new JComboBox();
		// Filled through updateCertificat, so index 0 holds an empty entry and the certificates
		// follow.
		componentCertificate.setFont(WlSignerGraphics.LABEL_FONT);
		componentCertificate = updateCertificat(componentCertificate, listCertificateBean);
		componentCertificate.setPreferredSize(new Dimension(componentCertificate.getPreferredSize().width + 50, componentCertificate.getPreferredSize().height));
		// The frame is notified on every item change, including a switch back to the empty entry.
		componentCertificate.addItemListener(new CheckComboChangeItemAction(frmWlSigner));

		return componentCertificate;
	}

	
	/*
	 * Recuperation de la liste des certificats selon la politique de signature
	 */
	private JComboBox updateCertificat(JComboBox composantSaisieCertificat, List<CertificateBean> listCertificateBean) {
		// Ajout d'un element null dans la combobox a l'index 0
		composantSaisieCertificat.addItem(null);

		// Ajout des certificats dans la combo-box
		for(CertificateBean cert : listCertificateBean) {
			composantSaisieCertificat.addItem(cert);
		}

		return composantSaisieCertificat;
	}


	/* 
	 * Construction du composant (textbox, combo-box, etc) selon le type d'attribut present dans la politique de signature
	 */
	public JComponent getComposantFromAttribut(AttributSignatureBean attributSignatureBean) {
		JComponent returnComponent = null;

		// En fonction du type de l'attribut un composant de saisie est affiche
		switch(attributSignatureBean.getTypeAttribut()) {
		case TEXT:
			returnComponent = new JTextField();
			AbstractDocument docText = (AbstractDocument)(((JTextField)returnComponent).getDocument());
			docText.setDocumentFilter(new FilterTextLimit(200));
			returnComponent.setFont(WlSignerGraphics.LABEL_FONT);
			// Si le composant est en lecture seule
			if (attributSignatureBean.isReadOnly()) {
				// Inside this branch isReadOnly() is true, so the field is always disabled here;
				// the black disabled-text colour keeps its value legible.
				returnComponent.setEnabled(!attributSignatureBean.isReadOnly());
				((JTextField)returnComponent).setDisabledTextColor(Color.BLACK);
			}
			// The key listener is added even when the field is read-only.
			returnComponent.addKeyListener(new CheckTextChangeAttributSignatureAction(frmWlSigner));
			
			// Si la valeur par defaut existe
			if (!WlSignerString.isEmpty(attributSignatureBean.getValDefault())) {
				//Si l'attribut a une valeur par defaut alors la selectionner
				((JTextField)returnComponent).setText(attributSignatureBean.getValDefault());
			}
			((JTextField)returnComponent).setCaretPosition(0);
			break;
		
		case DATE:
			returnComponent = new JTextField();
			AbstractDocument docDate = (AbstractDocument)(((JTextField)returnComponent).getDocument());
			docDate.setDocumentFilter(new FilterTextLimit(200));
			returnComponent.setFont(WlSignerGraphics.LABEL_FONT);
			//Si le composant est en lecture seule
			if (attributSignatureBean.isReadOnly()) {
				returnComponent.setEnabled(!attributSignatureBean.isReadOnly());
				((JTextField)returnComponent).setDisabledTextColor(Color.BLACK);
			}
			returnComponent.addKeyListener(new CheckTextChangeAttributSignatureAction(frmWlSigner));
			
			// A DATE attribute without a default shows the current date and time in the display
			// pattern; otherwise the default text is shown as is.
			if (WlSignerString.isEmpty(attributSignatureBean.getValDefault())) {
				((JTextField)returnComponent).setText(WlSignerDate.formatDate(new Date(), 
						WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN));
			} else {
				((JTextField)returnComponent).setText(attributSignatureBean.getValDefault());
			}
			((JTextField)returnComponent).setCaretPosition(0);
			break;
		
		case LIST:
			returnComponent = new JComboBox();
			returnComponent.setFont(WlSignerGraphics.LABEL_FONT);
			// Items come from the policy, and the default value is preselected when it matches one
			// of them.
			updateComboBoxFromPolitique((JComboBox)returnComponent, attributSignatureBean);
			((JComboBox)returnComponent).addItemListener(new CheckComboChangeItemAction(frmWlSigner));
			break;
		
		case LABEL:
			returnComponent = new JLabel();
			returnComponent.setFont(WlSignerGraphics.LABEL_FONT);
			((JLabel)returnComponent).setText(attributSignatureBean.getValDefault());
			break;
				
		case POL_SIG:
			returnComponent = new JLabel();
			returnComponent.setFont(WlSignerGraphics.LABEL_FONT);
			((JLabel)returnComponent).setText(SignaturePolicyController.getInstance().getSignaturePolicy().getDisplayName());
			break;
		}

		return returnComponent;
	}


	/*
	 * Remplissage des listes en fonction de la politique de signature
	 */
	private void updateComboBoxFromPolitique(JComboBox comboBox, AttributSignatureBean attributSignatureBean) {
		// Inserting at an increasing index keeps the policy's item order. With JComboBox's usual
		// model, a default that matches no item leaves the selection unchanged.
		int i = 0;
		for(AttributSignatureItemBean item : attributSignatureBean.getListItem()) {
			comboBox.insertItemAt(item.getValue(), i);
			i++;
		}

		comboBox.setSelectedItem(attributSignatureBean.getValDefault());
	}


	/**
	 * Returns the panel's own map, not a copy. Keys are the SIGNING_TIME code and the policy
	 * attribute names; the values are the live input components.
	 */
	public Map<String, JComponent> getMapComponentAttributSignature() {
		return mapComponentAttributSignature;
	}


	/**
	 * When the single-certificate text field is shown, the bean stored at build time is returned.
	 * Otherwise the combo selection is returned, which is null while the leading empty entry is
	 * selected.
	 */
	public CertificateBean getSelectedCertificat() {
		CertificateBean certificateBean = null;
		
		if (componentCertificate instanceof JTextField) {
			certificateBean = certificateBeanSelected;
		} else {
			certificateBean = (CertificateBean) ((JComboBox)componentCertificate).getSelectedItem();
		}
		
		return certificateBean;
	}
}
