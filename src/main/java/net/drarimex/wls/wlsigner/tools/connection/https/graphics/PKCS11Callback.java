package net.drarimex.wls.wlsigner.tools.connection.https.graphics;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;

/**
 * Fournit le code PIN demandé par le fournisseur PKCS#11 à l'ouverture du magasin de clés : le mot
 * de passe donné à la construction, ou à défaut celui saisi dans {@link FrmDlgSaisiePIN}.
 */
public class PKCS11Callback implements CallbackHandler {

	/** Code PIN connu d'avance, null pour le demander à l'utilisateur. */
	private final char[] password;

	/**
	 * Constructeur.
	 * 
	 * @param password
	 *            code PIN, ou null pour le faire saisir
	 */
	public PKCS11Callback(char[] password) {
		this.password = password == null ? null : password.clone();
	}

	/**
	 * Répond aux demandes de mot de passe. Une saisie annulée lève une IOException : le fournisseur
	 * abandonne alors la connexion à la carte (sans essai de PIN) et le chargement du magasin de
	 * clés échoue par une KeyStoreException.
	 */
	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			if (!(callback instanceof PasswordCallback)) {
				throw new UnsupportedCallbackException(callback);
			}
			char[] pin = (password != null) ? password : askCodePIN();
			if (pin == null) {
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Negociation SSL : saisie du code PIN annulée");
				throw new IOException("WLS-TOO-0350 - Saisie du code PIN annulée.");
			}
			((PasswordCallback) callback).setPassword(pin);
		}
	}

	/**
	 * Ouvre la boite de saisie sur le thread graphique et attend sa fermeture.
	 * 
	 * @return le code saisi, null si la saisie est annulée
	 * @throws IOException
	 *             si l'attente est interrompue ou si la boite ne peut être ouverte
	 */
	private static char[] askCodePIN() throws IOException {
		final AtomicReference<String> codePIN = new AtomicReference<String>();
		Runnable askRunnable = new Runnable() {

			@Override
			public void run() {
				// Modale : le constructeur rend la main une fois la boite fermée.
				codePIN.set(new FrmDlgSaisiePIN().getCodePIN());
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			askRunnable.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(askRunnable);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("WLS-TOO-0351 - Saisie du code PIN interrompue.");
			} catch (InvocationTargetException e) {
				throw new IOException("WLS-TOO-0352 - Saisie du code PIN impossible.", e.getCause());
			}
		}
		return codePIN.get() == null ? null : codePIN.get().toCharArray();
	}
}
