/*
 * Supplies the client certificate and private key for TLS client authentication from a PKCS#11
 * token. The keystore is loaded on first need through the provider registered by ConnectionHttps,
 * with the PIN asked by a PKCS11Callback. It is then cached in ks for later calls on this
 * instance. chooseClientAlias stores the chosen alias in the ConnectionController singleton, and
 * getCertificateChain and getPrivateKey serve that alias. The server-side methods return null
 * because only the client role is handled.
 */
package net.drarimex.wls.wlsigner.tools.connection.https;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.X509KeyManager;
import javax.security.auth.login.FailedLoginException;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionController;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSelectCert;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.PKCS11Callback;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public class AliasKeyManager implements X509KeyManager {

	private KeyStore ks;
	private String password;
	
	@Override
	public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
		// Selection only runs while the controller holds no alias; once set, every later handshake
		// reuses it without reloading or prompting.
		if (ConnectionController.getInstance().getAliasCertClient() == null) {
			if (ks == null) {				
				ks = LoadKeyStore();
			}
			if (ks != null) {
				List<String> listAlias = getFilteredCertificatSSLFromKeyStore(ks);
				// Several candidates open the selection dialog and exactly one is taken without
				// asking. None leaves the alias null, which JSSE treats as having no client
				// certificate to send.
				if (listAlias.size() > 1) {
					FrmDlgSelectCert dlg = new FrmDlgSelectCert(ks,listAlias);
					ConnectionController.getInstance().setAliasCertClient(dlg.getAlias());
				} else if (listAlias.size() == 1) {
					ConnectionController.getInstance().setAliasCertClient(listAlias.get(0));
				}

			}
			
		}
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Negociation SSL : alias sélectionné :"
				+ ConnectionController.getInstance().getAliasCertClient());
		return ConnectionController.getInstance().getAliasCertClient();
	}
	
	/**
	 * Each certificate is re-parsed as X.509 and kept only if key usage bit 0 is set. Example:
	 * [true,false,true] is kept, [false,true] is dropped, and a certificate without the extension
	 * (null) is dropped. A certificate that fails to decode is logged and skipped, and the loop
	 * goes on.
	 */
	public List<String> getFilteredCertificatSSLFromKeyStore(KeyStore ks) {
		List<String> listResult = new ArrayList<String>();
		CertificateFactory certFac = null;
		try {
			certFac = CertificateFactory.getInstance("X.509");
		} catch (CertificateException e) {
			WlSignerLog.log(
					"WLS-TOO-0062 - Negociation SSL : Impossible de recuperer les alias du keystore");
		}
		try {
			Enumeration en  = ks.aliases();
			while (en.hasMoreElements()) {
				Object objAlias = en.nextElement();
				if (objAlias != null) {
					String alias = objAlias.toString();
					Certificate cert = ks.getCertificate(alias);
					try {
						X509Certificate x509cert = (X509Certificate) certFac.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
						boolean[] tabKeyUsage = x509cert.getKeyUsage();
						WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Keyusage de " + alias + ":" + logTabKey(tabKeyUsage));
						// Seuls les certificats avec l'usage digitalSignature sont retenus
						if (tabKeyUsage != null && (tabKeyUsage.length>0) && (tabKeyUsage[0] == true)) {
							listResult.add(alias);
						}
					} catch (CertificateEncodingException e) {
						WlSignerLog.log(
								"WLS-TOO-0063.message=Negociation SSL : Les attributs du certificat ne peuvent être récupérés.", e, alias);
					} catch (CertificateException e) {
						WlSignerLog.log(
								"WLS-TOO-0063.message=Negociation SSL : Les attributs du certificat ne peuvent être récupérés.", e, alias);
					}
					
				}
			}
		
		} catch (KeyStoreException kse) {
			WlSignerLog.log(
					"WLS-TOO-0062 - Negociation SSL : Impossible de recuperer les alias du keystore", kse);
		}
		return listResult;
	}

	/**
	 * Renders the bits for the debug log, each followed by a comma: [true,false] gives
	 * "true,false,", and null gives an empty string.
	 */
	private String logTabKey(boolean[] tabKeyUsage) {
		StringBuilder sb = new StringBuilder();
		if (tabKeyUsage == null) {
			return sb.toString();
		}
		for (int i=0; i<tabKeyUsage.length; i++) {
			sb.append(tabKeyUsage[i] + ",");
		}
		return sb.toString();
	}
	
	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return null;
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias) {
		try {
			if (ks == null) {				
				ks = LoadKeyStore();
			}
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Negociation SSL : Fourniture du certificat client :" + alias);
			return (X509Certificate[])  ks.getCertificateChain(alias);
		} catch (Exception e) {
			WlSignerLog.log(
					"WLS-TOO-0060 - Negociation SSL : Impossible de fournir le certificat client", e);
			return null;
		}
	}

	/**
	 * Uses KeyStore.Builder so that the token login goes through the PKCS11Callback. The method
	 * assigns ks itself as well as returning it. A KeyStoreException returns null, so callers
	 * storing the result leave ks null and the next call tries again and prompts again. Other load
	 * failures are only logged, and the builder's keystore is still returned.
	 */
	private KeyStore LoadKeyStore() {
		char[] password = null;
		// Récupération du provider PKCS11 déjà enregistré
		String providerName = "SunPKCS11-PKCS11";
		Provider provider = Security.getProvider(providerName);

		KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(password);

		// Le code pin est demandé via le CallbackHandler fourni au KeyStore.Builder
		KeyStore.Builder builder = KeyStore.Builder.newInstance("PKCS11", provider, new KeyStore.CallbackHandlerProtection(new PKCS11Callback(password)));
		try {
			ks = builder.getKeyStore();
			ks.load(null, password);
		} catch (KeyStoreException kse) {
			WlSignerLog.log("WLS-TOO-0059 - Impossible de charger le keystore", kse);
			// The incorrect-PIN message is shown only when the cause chain is IOException, then
			// FailedLoginException, then a PKCS11Exception with this error code. Any other
			// keystore failure is only logged.
			if (kse.getCause() instanceof IOException && kse.getCause().getCause() instanceof FailedLoginException
					&& kse.getCause().getCause().getCause() instanceof PKCS11Exception
					&& ((PKCS11Exception) kse.getCause().getCause().getCause()).getErrorCode() == 0x00A0) {
				String message = WlSignerProperties.getValue("libelles",
				"MESSAGE_ERROR_CODE_PIN_INCORRECT");
				// erreur pin
				WlSignerOptionPane.showErrorMessageDialog(null, message);
			}
			return null;
		} catch (NoSuchAlgorithmException nsae) {
			WlSignerLog.log("WLS-TOO-0059 - Impossible de charger le keystore", nsae);
		} catch (CertificateException ce) {
			WlSignerLog.log("WLS-TOO-0059 - Impossible de charger le keystore", ce);
		} catch (IOException ioe) {
			WlSignerLog.log("WLS-TOO-0059 - Impossible de charger le keystore", ioe);

		}
		return ks;
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {				
		// Always a one-element array holding the stored alias, whatever the key type or issuers.
		// The element is null before an alias is chosen.
		return new String[] {ConnectionController.getInstance().getAliasCertClient()}	;
	}

	@Override
	public PrivateKey getPrivateKey(String alias) {
		try {
			if (ks == null) {
				ks = LoadKeyStore();
			}
			// When the password field is null, null is passed, relying on the login made through
			// the callback when the keystore was loaded.
			return (PrivateKey) ks.getKey(alias, password==null?null:password.toCharArray());
		} catch (Exception e) {
			WlSignerLog.log("WLS-TOO-0061 - Negociation SSL : Impossible de fournir la clé privée associée au certificat", e);
			return null;
		}
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return null;
	}

}
