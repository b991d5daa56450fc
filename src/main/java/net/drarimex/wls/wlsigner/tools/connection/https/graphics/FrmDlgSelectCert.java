/*
 * Modal dialog that lets the user pick a certificate alias from a key store. The constructor
 * stores the key store and alias list, builds the window around a PanSelectCert panel that is
 * given this dialog, then shows it. Because the dialog is modal, the constructor does not return
 * until the dialog is disposed, so the caller reads the result through getAlias afterwards.
 */
package net.drarimex.wls.wlsigner.tools.connection.https.graphics;

import java.awt.Dimension;
import java.security.KeyStore;
import java.util.List;

import javax.swing.JDialog;

import net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel.PanSelectCert;

/**
 * Boite de dialogue pour la selection du certificat et de l'alias associé.
 */
public class FrmDlgSelectCert extends JDialog {

	private static final long serialVersionUID = 1183282173044015585L;

	private PanSelectCert panSelect = null;

	/**
	 * Stays null until an action sets it; AnnulerCertAction sets it back to null.
	 */
	private String alias;

	private List<String> listAlias;

	private KeyStore keyStore;

	/**
	 * 
	 * @param keyStore
	 *            keyStore contenant le certificat.
	 * @param listAlias
	 *            liste des alias disponible
	 */
	public FrmDlgSelectCert(KeyStore keyStore, List listAlias) {
		super();
		this.setModal(true);
		this.listAlias = listAlias;
		this.keyStore = keyStore;

		initFrame();
		// Blocks here until ValiderCertAction or AnnulerCertAction disposes the dialog.
		this.setVisible(true);
	}

	private void initFrame() {
		// The window's close button does nothing, so the dialog closes only through the panel's
		// actions.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setSize(new Dimension(400, 151));
		this.setLocationRelativeTo(null);
		this.setResizable(false);
		this.setTitle("Requête d'identification utilisateur");

		panSelect = new PanSelectCert(this);

		this.getContentPane().add(panSelect);
	}

	public PanSelectCert getPanSelect() {
		return panSelect;
	}

	public List<String> getListAlias() {
		return listAlias;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
