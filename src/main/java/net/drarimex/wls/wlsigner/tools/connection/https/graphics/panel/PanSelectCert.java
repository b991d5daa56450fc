package net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSelectCert;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.action.AfficherCertHTTPSAction;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.action.AnnulerCertAction;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.action.ValiderCertAction;

/**
 * Panneau de choix du certificat client de la connexion HTTPS : liste des alias de la carte et
 * boutons Valider, Annuler et Afficher (détail du certificat sélectionné).
 */
public class PanSelectCert extends JPanel {

	private static final long serialVersionUID = -5969131946658405374L;

	private FrmDlgSelectCert frmDlgSelect;

	private JComboBox<String> cbAlias;

	/**
	 * Constructeur.
	 * 
	 * @param frmDlgSelect
	 *            boite de dialogue qui fournit les alias et reçoit le choix
	 */
	public PanSelectCert(FrmDlgSelectCert frmDlgSelect) {
		super(new BorderLayout(), true);
		this.frmDlgSelect = frmDlgSelect;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// Libellé et liste en haut, à leur hauteur naturelle ; les boutons en bas.
		JPanel panAlias = new JPanel(new BorderLayout(0, 5));
		JLabel lblAlias = new JLabel("Choisissez le certificat d'authentification :");
		lblAlias.setFont(WlSignerGraphics.LABEL_FONT);
		panAlias.add(lblAlias, BorderLayout.NORTH);

		cbAlias = new JComboBox<String>();
		cbAlias.setFont(WlSignerGraphics.LABEL_FONT);
		if (frmDlgSelect.getListAlias() != null) {
			for (String alias : frmDlgSelect.getListAlias()) {
				cbAlias.addItem(alias);
			}
		}
		lblAlias.setLabelFor(cbAlias);
		panAlias.add(cbAlias, BorderLayout.CENTER);
		add(panAlias, BorderLayout.NORTH);

		JPanel panButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
		WlSignerButton validateButton = new WlSignerButton(new ValiderCertAction(frmDlgSelect, "Valider"));
		WlSignerButton displayButton = new WlSignerButton(new AfficherCertHTTPSAction("Afficher", this));
		// Valider et Afficher lisent l'alias sélectionné : sans alias, ils restent inactifs.
		validateButton.setEnabled(cbAlias.getItemCount() > 0);
		displayButton.setEnabled(cbAlias.getItemCount() > 0);
		panButton.add(validateButton);
		panButton.add(new WlSignerButton(new AnnulerCertAction(frmDlgSelect, "Annuler")));
		panButton.add(displayButton);
		add(panButton, BorderLayout.SOUTH);
	}

	public JComboBox<String> getCbAlias() {
		return cbAlias;
	}

	public FrmDlgSelectCert getFrmDlgSelect() {
		return frmDlgSelect;
	}
}
