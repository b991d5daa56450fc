/*
 * Builds the PIN entry area, a label and a password field, either for the main frame with a title
 * and separator above, or for a PIN dialog with Valider and Annuler buttons below. Both
 * constructor paths share buildComponent, which creates the inner panel, label and field and picks
 * which window receives key events, and fillLblCodePIN, which sets the label text from the
 * certificate selected in the main frame's attribute panel. Other code then switches the area to a
 * pin-pad instruction with showLibelleInstruction, hides or shows it with showPanCodePIN, and
 * clears it with emptyPfCodePIN.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.text.AbstractDocument;

import net.drarimex.wls.wlsigner.graphics.FrmDlgCodePIN;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.action.CancelEnterCodePin;
import net.drarimex.wls.wlsigner.graphics.action.CodePinKeyListener;
import net.drarimex.wls.wlsigner.graphics.action.ValidateEnterCodePINAction;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.component.FilterTextLimit;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

public class PanCodePIN extends JPanel
{

	private static final long serialVersionUID = -17455003298883433L;

	/**
	 * Stays null when built through the FrmWlSigner constructor; buildComponent tests it to choose
	 * the key listener's target.
	 */
	private FrmDlgCodePIN frmDlgCodePIN;

	// Panel code pin
	private JPanel panelCodePIN;

	private JLabel lblTitreCodePIN;

	private JSeparator titreSepCodePIN;

	private JPasswordField pfCodePIN;

	private JLabel lblCodePIN;

	/**
	 * Created only by the FrmDlgCodePIN constructor, so it and cancelButton stay null on the
	 * main-frame path.
	 */
	private WlSignerButton validateButton;

	private WlSignerButton cancelButton;

	private FrmWlSigner frmWlSigner;

	public PanCodePIN(FrmWlSigner frmWlSigner)
	{
		super(new BorderLayout(), true);
		this.frmWlSigner = frmWlSigner;
		this.buildPanelCodePin();

	}

	public PanCodePIN(FrmDlgCodePIN frmDlgCodePIN)
	{
		super(new BorderLayout(), true);
		this.frmDlgCodePIN = frmDlgCodePIN;
		// The main frame is taken from the dialog so fillLblCodePIN can read its selected
		// certificate; frmDlgCodePIN is assigned before buildComponent, which reads it.
		this.frmWlSigner = this.frmDlgCodePIN.getFrmWlSigner();
		this.buildPanelCodePinFrmDlgCodePIN();
		buildPanelButton();

	}

	private void buildPanelCodePin()
	{
		// Label titre
		this.lblTitreCodePIN = new JLabel();
		this.lblTitreCodePIN.setText(WlSignerConstants.LBLTITRE_CODEPIN);
		this.lblTitreCodePIN.setFont(WlSignerGraphics.LABEL_TITLE_FONT);
		// Ligne Séparatrice
		this.titreSepCodePIN = new JSeparator();
		this.titreSepCodePIN.setForeground(WlSignerGraphics.SEPARATOR_COLOR);

		// Must run before fillLblCodePIN and the adds below, since it creates panelCodePIN,
		// lblCodePIN and pfCodePIN.
		buildComponent();
		fillLblCodePIN(frmWlSigner.getPanAttributSignature());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Ajout des composants au container graphique
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.05;
		panelCodePIN.add(this.lblTitreCodePIN, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.05;
		panelCodePIN.add(this.titreSepCodePIN, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		// weighty 1.0 against 0.05 for the title rows sends nearly all spare height here: 110
		// spare pixels split as 5, 5 and 100.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;

		// panelCodePIN is then added to this BorderLayout panel without a constraint, which places
		// it in CENTER.
		panelCodePIN.add(buildPanEnterCodePIN(), gridBagConstraints);
		// ajout du panel PanelCodePIN
		this.add(panelCodePIN);
	}

	/**
	 * Construction du panel de saisie de code PIN
	 * 
	 */
	private JPanel buildPanEnterCodePIN()
	{
		JPanel panEnterCodePIN = new JPanel(new GridBagLayout(), true);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 15, 0, 0);
		panEnterCodePIN.add(lblCodePIN, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		// Only the field's cell takes spare space; with fill NONE and the FIRST_LINE_START anchor
		// carried over from the label, the field stays 100 by 22 at the top left of that cell.
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		panEnterCodePIN.add(pfCodePIN, gridBagConstraints);

		return panEnterCodePIN;
	}

	/**
	 * Constuction d'un Panel spécifique
	 */
	private void buildPanelCodePinFrmDlgCodePIN()
	{

		buildComponent();
		fillLblCodePIN(frmWlSigner.getPanAttributSignature());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(0, 0, 10, 0);
		panelCodePIN.add(lblCodePIN, gbc);
		// The field sits one column right and one row below the label, which spans every column of
		// row 0.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, 0, 0, 0);
		panelCodePIN.add(pfCodePIN, gbc);
		this.add(panelCodePIN, BorderLayout.CENTER);
	}

	private void buildComponent()
	{
		this.panelCodePIN = new JPanel();
		this.panelCodePIN.setLayout(new GridBagLayout());
		this.panelCodePIN.setPreferredSize(new Dimension(0, 60));
		this.panelCodePIN.setMinimumSize(this.panelCodePIN.getPreferredSize());
		this.lblCodePIN = new JLabel();
		this.lblCodePIN.setFont(WlSignerGraphics.LABEL_FONT);
		this.pfCodePIN = new JPasswordField();
		// A JPasswordField's default document is a PlainDocument, which extends AbstractDocument,
		// so the cast succeeds for the field created just above.
		AbstractDocument doc = (AbstractDocument) pfCodePIN.getDocument();
		doc.setDocumentFilter(new FilterTextLimit(6));
		this.pfCodePIN.setPreferredSize(new Dimension(100, 22));
		this.pfCodePIN.setMinimumSize(this.pfCodePIN.getPreferredSize());

		// Key events go to the dialog when one exists, otherwise to the main frame.
		if (frmDlgCodePIN == null)
		{
			pfCodePIN.addKeyListener(new CodePinKeyListener(frmWlSigner));
		}
		else
		{
			pfCodePIN.addKeyListener(new CodePinKeyListener(frmDlgCodePIN));
		}
	}

	public void fillLblCodePIN(PanAttributSignature panAttributSignature)
	{
		// A null certificate falls to the plain PIN label; with one selected, either flag picks
		// the signature label, e.g. isQCStatements false and isPINCaching true still gives
		// LBLCODEPIN_SIGNATURE.
		if (panAttributSignature.getSelectedCertificat() != null && (panAttributSignature.getSelectedCertificat().isQCStatements() || panAttributSignature.getSelectedCertificat()
				.isPINCaching()))
		{
			this.lblCodePIN.setText(WlSignerConstants.LBLCODEPIN_SIGNATURE);
		}
		else
		{
			this.lblCodePIN.setText(WlSignerConstants.LBLCODEPIN);
		}
	}

	/**
	 * Code PIN non requis par le déploiement
	 */
	public void showLibelleInstruction()
	{
		this.panelCodePIN.setVisible(true);
		// The label switches to the title font and keeps it; fillLblCodePIN changes only the text
		// afterwards.
		this.lblCodePIN.setText(WlSignerConstants.LBL_INSTRUCTION_LECTEUR_PINPAD);
		this.lblCodePIN.setFont(WlSignerGraphics.LABEL_TITLE_FONT);
		this.lblCodePIN.setVisible(true);
		this.pfCodePIN.setVisible(false);

	}

	/*
	 * Construction du panel pour frmPin
	 */
	private void buildPanelButton()
	{
		JPanel panButton = new JPanel();
		panButton.setLayout(new FlowLayout(FlowLayout.CENTER));
		// Both actions receive frmDlgCodePIN, which is non-null here because only the dialog
		// constructor calls this method.
		validateButton = new WlSignerButton(new ValidateEnterCodePINAction(this.frmDlgCodePIN, "Valider"));
		this.validateButton.setEnabled(false);
		cancelButton = new WlSignerButton(new CancelEnterCodePin(this.frmDlgCodePIN, "Annuler"));
		panButton.add(validateButton);
		panButton.add(cancelButton);
		this.add(panButton, BorderLayout.SOUTH);

	}

	public void showPanCodePIN(boolean visible)
	{
		this.panelCodePIN.setVisible(visible);
	}

	public void emptyPfCodePIN()
	{
		this.pfCodePIN.setText("00000000");
		// Each setText replaces the whole text, so the field ends empty; the main frame's sign
		// button is then disabled on both constructor paths.
		this.pfCodePIN.setText("");
		frmWlSigner.getPanButton().getSignButton().setEnabled(false);
	}

	public JPasswordField getPfCodePIN()
	{
		return this.pfCodePIN;
	}

	public WlSignerButton getValidateButton()
	{
		// Returns null for a panel built through the FrmWlSigner constructor.
		return this.validateButton;
	}
}
