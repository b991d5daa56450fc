package net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;

import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.component.FilterTextLimit;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSaisiePIN;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.action.CancelSaisiePIN;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.action.CodePinKeyListener;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.action.ValiderSaisiePIN;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Panneau de saisie du code PIN de la carte pour la connexion HTTPS : libellé, champ masqué limité
 * à 6 caractères, boutons Valider (actif à partir de 4 caractères) et Annuler.
 */
public class PanSaisiePIN extends JPanel {

	private static final long serialVersionUID = -1204796389340917352L;

	private JPasswordField pfCodePIN;

	private WlSignerButton validateButton;

	/**
	 * Constructeur.
	 * 
	 * @param frmDlgSaisiePIN
	 *            boite de dialogue qui reçoit le code saisi
	 */
	public PanSaisiePIN(FrmDlgSaisiePIN frmDlgSaisiePIN) {
		super(new BorderLayout(), true);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		JPanel panEnterCodePIN = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel lblCodePIN = new JLabel(WlSignerConstants.LBLCODEPIN);
		lblCodePIN.setFont(WlSignerGraphics.LABEL_FONT);
		pfCodePIN = new JPasswordField();
		// Le filtre est posé sur le document : la limite vaut aussi pour un collage.
		((AbstractDocument) pfCodePIN.getDocument()).setDocumentFilter(new FilterTextLimit(6));
		pfCodePIN.setPreferredSize(new Dimension(100, 22));
		pfCodePIN.addKeyListener(new CodePinKeyListener(frmDlgSaisiePIN));
		lblCodePIN.setLabelFor(pfCodePIN);
		panEnterCodePIN.add(lblCodePIN);
		panEnterCodePIN.add(pfCodePIN);
		add(panEnterCodePIN, BorderLayout.CENTER);

		JPanel panButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
		validateButton = new WlSignerButton(new ValiderSaisiePIN(frmDlgSaisiePIN, "Valider"));
		// Inactif jusqu'à ce que CodePinKeyListener compte assez de caractères.
		validateButton.setEnabled(false);
		panButton.add(validateButton);
		panButton.add(new WlSignerButton(new CancelSaisiePIN(frmDlgSaisiePIN, "Annuler")));
		add(panButton, BorderLayout.SOUTH);
	}

	public JPasswordField getPfCodePIN() {
		return pfCodePIN;
	}

	public WlSignerButton getValidateButton() {
		return validateButton;
	}
}
