/*
 * Shows the certificate behind the alias chosen in the selection panel. On each trigger it takes
 * the combo box's selected item as the alias and fetches that entry's certificate from the
 * selection dialog's key store. It then opens a FrmDlgCertificate owned by that dialog.
 */
package net.drarimex.wls.wlsigner.tools.connection.https.graphics.action;

import java.awt.event.ActionEvent;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;

import javax.swing.AbstractAction;

import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgCertificate;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel.PanSelectCert;

/**
 * Classe charge de l'affichage du certificat
 *
 */
public class AfficherCertHTTPSAction extends AbstractAction {

	private PanSelectCert panSelectCert;

	/**
	 * Contructeur
	 * @param nameAction
	 *            nom de l'action
	 * @param panSelectCert
	 *            panneau de selection du certificat
	 */
	public AfficherCertHTTPSAction(String nameAction, PanSelectCert panSelectCert) {
		super(nameAction);
		this.panSelectCert = panSelectCert;

	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		X509Certificate x509cert = null;
		String alias = panSelectCert.getCbAlias().getSelectedItem().toString();
		KeyStore ks = panSelectCert.getFrmDlgSelect().getKeyStore();
		try {
			// Only an X.509 certificate is passed on. An unknown alias, where getCertificate
			// returns null, or another certificate type leaves x509cert null. A KeyStoreException
			// is printed and also leaves it null. In every case the detail dialog still opens.
			if (ks.getCertificate(alias) instanceof X509Certificate) {
				x509cert = (X509Certificate) ks.getCertificate(alias);
			}
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		new FrmDlgCertificate(panSelectCert.getFrmDlgSelect(), x509cert);

	}
}
