package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;
import net.drarimex.wls.wlsigner.core.CertificateSmartCardAbsentException;
import net.drarimex.wls.wlsigner.core.PINExpiredException;
import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.SignatureException;
import net.drarimex.wls.wlsigner.core.certificate.CertificatController;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.parameter.ParameterController;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyController;
import net.drarimex.wls.wlsigner.graphics.FrmDlgCodePIN;
import net.drarimex.wls.wlsigner.graphics.FrmSplashScreen;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.panel.PanCodePIN;
import net.drarimex.wls.wlsigner.tools.WlSignerBase64Util;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Starts signing. The splash screen is shown on the event dispatch thread while signature
 * generation runs on a separate thread.
 */
public class ValidateSignatureAction extends AbstractAction {

	private static final long serialVersionUID = -4752400303515814747L;

	private FrmWlSigner frmWlSigner = null;
	private ButtonActionEnum buttonActionEnum;

	public ValidateSignatureAction(FrmWlSigner frmWlSigner, ButtonActionEnum buttonActionEnum) {
		super(buttonActionEnum.getNameAction());
		this.frmWlSigner = frmWlSigner;
		this.buttonActionEnum = buttonActionEnum;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// Chargement de la fenetre de chargement
		frmWlSigner.setFrmSplashScreen(new FrmSplashScreen(frmWlSigner));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean isPinPad = false;
				try {
					// If the reader type cannot be read, the failure is only logged and the reader
					// is treated as one without a PIN pad.
					isPinPad = CertificatController.getInstance().getCertificateSelected().isSecure();
				} catch (Throwable e) {
					// Ignore
					WlSignerLog.log("WLS-COR-0160 - Impossible de déterminer les caractéristiques du lecteur PINPAD.",
							e);
				}

				if (isPinPad) {
					frmWlSigner.getPanCodePIN().showLibelleInstruction();
				}
				frmWlSigner.getFrmSplashScreen().setVisible(true);
			}
		});

		GenerateSignature generateSignature = new GenerateSignature(buttonActionEnum);
		Thread thread = new Thread(generateSignature);
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();

	}

	/**
	 * Worker that signs with the PIN typed in the field. It retries after each PIN request for as
	 * long as cachedPinCode stays non-zero.
	 */
	private class GenerateSignature implements Runnable {
		private ButtonActionEnum buttonActionEnum;

		private GenerateSignature(ButtonActionEnum buttonActionEnum) {
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Generation de la signature des documents selectionnées");
			this.buttonActionEnum = buttonActionEnum;
		}

		public void run() {
			PanCodePIN panCodePIN = frmWlSigner.getPanCodePIN();
			int cachedPinCode = 0;
			boolean enterPopupCodePin = false;
			try {
				// Le code PIN est récupéré dans le champ de texte
				if (panCodePIN.getPfCodePIN().getPassword() != null
						&& String.valueOf(panCodePIN.getPfCodePIN().getPassword()) != null
						&& String.valueOf(panCodePIN.getPfCodePIN().getPassword()) != ""
						&& !String.valueOf(panCodePIN.getPfCodePIN().getPassword()).isEmpty()) {

					// The PIN is kept only XORed with the cache values of the certificate, the
					// signature policy and the signature parameters. The value 0 means no PIN was
					// entered.
					cachedPinCode = WlSignerBase64Util
							.pinToBin64(String.valueOf(panCodePIN.getPfCodePIN().getPassword()))
							^ CertificatController.getInstance().getCertificateSelected().getCacheA()
							^ SignaturePolicyController.getInstance().getSignaturePolicy().getCacheB()
							^ ParameterController.getInstance().getParamSignature().getCacheC();

				}
			} catch (CertificateSmartCardAbsentException e) {
				processError(e, false);
			} catch (SmartCardException e) {
				processError(e, false);
			}
			boolean continu = true;
			while (continu) {
				try {
					// The field is emptied before every attempt, so the typed PIN does not stay on
					// screen.
					panCodePIN.emptyPfCodePIN();
					SignatureController.getInstance().initLimitSignature();
					SignatureController.getInstance().generateDssSignature(cachedPinCode);
					// On réinitialise le code PIN passé à la méthode
					// signer
					cachedPinCode = 0;
					closeFrmWlSigner();
				} catch (CertificateSmartCardAbsentException e) {
					continu = false;
					cachedPinCode = 0;
					processError(e, false);
					closeFrmWlSigner();
				} catch (PINExpiredException e) {
					// A PINExpiredException is how the controller asks for a PIN. Without a PIN
					// pad, a dialog asks for it; Cancel closes the frame. With a PIN pad,
					// cachedPinCode is set to 1 only to keep looping, once the signing library is
					// loaded and a reader session opened, and that session is logged out before the
					// next attempt.
					try {
						// Gestion du lecteur Pinpad
						// On s'appuie sur une levée de PINExpiredException pour gérer ce cas.
						if (!CertificatController.getInstance().getCertificateSelected().isSecure()) {
							// Si ce n'est pas un lecteur de type PINPAD, on demande le code PIN
							enterPopupCodePin = true;
							String codePin = enterPopupCodePIN();
							if (codePin != null && codePin != "" && !codePin.isEmpty()) {
								cachedPinCode = WlSignerBase64Util.pinToBin64(codePin)
										^ CertificatController.getInstance().getCertificateSelected().getCacheA()
										^ SignaturePolicyController.getInstance().getSignaturePolicy().getCacheB()
										^ ParameterController.getInstance().getParamSignature().getCacheC();
							}
						} else {
							// Réinitialisation du lecteur PINPAD
							PKCS11 p11 = PKCS11.getInstance(CertificatController.getInstance().getLibraryForSigning(), "C_GetFunctionList",
									null, false);
							long session = p11.C_OpenSession(
									CertificatController.getInstance().getCertificateSelected().getSlot(),
									PKCS11Constants.CKF_SERIAL_SESSION, null, null);
							cachedPinCode = 1;
							p11.C_Logout(session);
							p11.C_CloseSession(session);
						}
					} catch (CertificateSmartCardAbsentException e1) {
						processError(e1, false);
					} catch (SmartCardException e1) {
						processError(e1, false);
					} catch (IOException e1) {
						processError(new SignatureException(e1), false);
					} catch (PKCS11Exception e1) {
						processError(new SignatureException(e1), false);
					}
				} finally {
					// The loop goes on only while cachedPinCode is non-zero after an attempt.
					if (cachedPinCode == 0) {
						continu = false;
					}
				}
			}
		}

		/**
		 * Returns the PIN the dialog holds after construction and clears the dialog's own copy.
		 */
		private String getCodePIN() {
			String codePIN = null;
			// Ouverture de la fenetre de code PIN pour saisir le code
			// PIN
			FrmDlgCodePIN frmDlgCodePIN = new FrmDlgCodePIN(frmWlSigner);
			codePIN = frmDlgCodePIN.getCodePIN();
			frmDlgCodePIN.setCodePIN(null);
			return codePIN;
		}

		private String processError(SignatureException signatureException, boolean enterPopupCodePin) {
			if (signatureException instanceof CertificateSmartCardAbsentException) {
				// A missing card marks the signature as failed and leaves the splash screen open.
				// Any other error closes the splash screen.
				SignatureController.getInstance().errorSign();
			} else {
				if (frmWlSigner.getFrmSplashScreen() != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							frmWlSigner.getFrmSplashScreen().dispose();
						}
					});
				}
			}
			boolean isPinPad = false;
			try {
				isPinPad = CertificatController.getInstance().getCertificateSelected().isSecure();
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "lecteur PINPAD :" + String.valueOf(isPinPad));

			} catch (Throwable e) {
				// Ignore
				WlSignerLog.log("WLS-COR-0160 - Impossible de déterminer les caractéristiques du lecteur PINPAD.", e);
			}

			// On affiche le message sauf si le lecteur est de type PINPAD et que l'erreur est que le PIN est erroné
			if (!(isPinPad && signatureException.getCodeError() == CodeErrorEnum.ERROR_CODE_PIN_INCORRECT)) {
				String message = WlSignerProperties.getValue("libelles",
						"MESSAGE_" + signatureException.getCodeError());
				WlSignerOptionPane.showErrorMessageDialog(frmWlSigner, message);
			}
			String codePin = null;
			if (enterPopupCodePin) {
				codePin = enterPopupCodePIN();
			} else {
				if (isPinPad) {
					// Gestion du lecteur Pinpad
					// En cas d'erreur de code PIN, le lecteur PINPAD le détecte.
					// C'est donc lui qui affiche l'erreur.
					// Il faut simplement rappeler la méthode de signature après une réinitialisation du PINPAD (voir méthode this.run)
					if (signatureException.getCodeError() == CodeErrorEnum.ERROR_CODE_PIN_INCORRECT) {
						// Runs the whole signing sequence again on the current thread. This call
						// returns only when that pass ends.
						this.run();
					}
				}
				// Affecte le focus sur le champ de texte du code PIN
				else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							frmWlSigner.getPanCodePIN().getPfCodePIN().requestFocus();
						}
					});
				}
			}
			return codePin;
		}

		/**
		 * Affiche la fenêtre de saisie du code PIN si l'utilisateur a cliqué
		 * sur le bouton Ok, cela validera la saisie du code PIN et retournera
		 * la valeur du code PIN
		 * 
		 * @return Le code PIN saisie
		 */
		private String enterPopupCodePIN() {
			String codePin = getCodePIN();
			// Si l'utilisateur a cliqué sur le bouton "Annuler" le codePIN sera
			// null et le traitement s'interrompt
			if (codePin == null) {
				// Cancel ends signing: the splash screen is closed, the report is marked ERROR_DOC
				// and the main frame is closed.
				frmWlSigner.getFrmSplashScreen().dispose();
				SignatureController.getInstance().cancelSignature(StatusReportEnum.ERROR_DOC);
				closeFrmWlSigner();
			}
			return codePin;
		}

		/**
		 * Closing is queued on the event dispatch thread and passes this worker's button action to
		 * the frame.
		 */
		private void closeFrmWlSigner() {
			// Fermer la fenetre principale
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frmWlSigner.closeFrame(buttonActionEnum);
				}
			});
		}
	}
}
