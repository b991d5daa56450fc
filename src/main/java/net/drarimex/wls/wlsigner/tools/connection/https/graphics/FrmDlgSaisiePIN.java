package net.drarimex.wls.wlsigner.tools.connection.https.graphics;

import java.awt.Window;

import javax.swing.JDialog;

import net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel.PanSaisiePIN;

/**
 * Boite de dialogue modale de saisie du code PIN de la carte, demandé à l'ouverture du magasin de
 * clés PKCS#11 de la connexion HTTPS.
 */
public class FrmDlgSaisiePIN extends JDialog {

	private static final long serialVersionUID = 4823339735934567215L;

	private PanSaisiePIN panCodePIN;

	/** Code saisi, null tant qu'il n'est pas validé ou si la saisie est annulée. */
	private String codePIN;

	/**
	 * Constructeur : la boite est affichée aussitôt et le constructeur ne rend la main qu'à sa
	 * fermeture ; le code se lit ensuite par {@link #getCodePIN()}.
	 */
	public FrmDlgSaisiePIN() {
		super((Window) null, "Saisie du code PIN", ModalityType.APPLICATION_MODAL);
		// Fermer la fenêtre vaut annulation : le code reste null.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		panCodePIN = new PanSaisiePIN(this);
		getContentPane().add(panCodePIN);
		// Entrée dans le champ déclenche le bouton Valider, s'il est actif.
		getRootPane().setDefaultButton(panCodePIN.getValidateButton());
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public PanSaisiePIN getPanCodePIN() {
		return panCodePIN;
	}

	/**
	 * @return le code validé, null si la saisie a été annulée (ou le code vide)
	 */
	public String getCodePIN() {
		if (codePIN != null && !codePIN.isEmpty()) {
			return codePIN;
		}
		return null;
	}

	public void setCodePIN(String codePIN) {
		this.codePIN = codePIN;
	}
}
