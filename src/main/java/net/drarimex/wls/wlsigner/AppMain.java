package net.drarimex.wls.wlsigner;

import java.awt.Toolkit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.drarimex.wls.wlsigner.constants.ApplicationsTypesEnum;
import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;
import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.SignatureException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.constants.ContextSignatureEnum;
import net.drarimex.wls.wlsigner.core.parameter.ParameterException;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyException;
import net.drarimex.wls.wlsigner.graphics.FrmSplashScreenStart;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.WlSignerFile;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;
import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Classe principale de l'application de signature. L'entrée de l'application
 * peut être réalisée soit depuis un navigateur via l'applet WlSignerApplet ou
 * depuis une ligne de commande via la classe WlSignerMain.
 */
public final class AppMain {

	// Splash de l'application
	private static FrmSplashScreenStart splashWindow;
	// Mode de lancement Main ou Applet
	private static ApplicationsTypesEnum applicationType;
	// Url d'accès applicatif et callback
	private static String urlParam;
	/**
	 * Only one of urlParam or stringParam is needed; when both are set, urlParam is used to load
	 * the parameters.
	 */
	private static String stringParam;
	private static String crcParam;
	/**
	 * p11Lib and urlCallback are optional and stay null when not supplied.
	 */
	private static String p11Lib;
	private static String urlCallback;
	// Erreur survenue au lancement de l'application
	private static boolean errorLaunch = false;

	// Frame de l'application
	protected static volatile FrmWlSigner frmWlSigner = null;
	// Applet
	private static JApplet jApplet = null;

	/**
	 * Lancement de la fenêtre de signature
	 * 
	 * @param applicationTypeEnum
	 * @param applet
	 * @param args
	 * @return
	 */
	protected static boolean appLaunch(ApplicationsTypesEnum applicationTypeEnum,
			JApplet applet, String... args) {

		// Returns true when the launch failed. Errors raised later on the Swing event thread set
		// errorLaunch only after this method has returned.
		try {
			// Initialisation des éléments de log
			SignatureController.getInstance().initLog();

			// Chemin d'installation de l'application
			URL urlCodeBase = null;
			try {				
				urlCodeBase = getUrlCodeBase(applicationTypeEnum);
			} catch (Exception e) {
				WlSignerLog.log("WLS-WLS-0007 - Impossible d'obtenir le chemin du jar wlsigner.", e);
				return true;
			}

			// Static state is reset on every call, because an applet's start can launch the
			// application again in the same JVM.
			errorLaunch = false;
			frmWlSigner = null;
			jApplet = applet;

			WlSignerLog.log(
					WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
					"Lancement de l'application signature en mode "
							+ applicationTypeEnum.name() + " urlCodeBase :"
							+ urlCodeBase.toString());
			// The look and feel is set before the splash or the frame is created, so those
			// components pick it up.
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			Toolkit.getDefaultToolkit().setDynamicLayout(true);

			applicationType = applicationTypeEnum;

			// Récupération des paramètres
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
					"Controle des arguments en mode " + applicationTypeEnum.name());
			// Standalone arguments are name/value pairs, while applet arguments are positional.
			if (ApplicationsTypesEnum.STANDALONE.equals(applicationType)) {
				// Cas d'un lancement Main
				useMain(args);
			} else {
				// Cas d'un lancement Applet
				useApplet(args);
			}
			
			WlSignerLog.log(
					WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
					"Les paramétres sont urlParam = "
							+ urlParam
							+ "\n"
							+ "stringParam = "
							+ stringParam
							+ "\n"
							+ "crcParam = "
							+ crcParam
							+ "\n"
							+ "p11Lib = "
							+ p11Lib
							+ "\n"
							+ "urlCallback = "
							+ urlCallback);

			// Si les arguments sont corrects alors l'application est lancée
			if (!errorLaunch) {

				// Lancement du splash
				launchSplash();

				// Définit la dll pour les actions HTTPS
				SignatureController.getInstance().definePKCS11forHTTPS(p11Lib);

				// Chargement des paramètres de l'application et de la politique
				// de signature
				loadParamAndSignaturePolicy(applicationType, urlCodeBase);

				// Récupération du chemin de la librairie PKCS11
				SignatureController.getInstance().initPathLibraryPKCS11(p11Lib);

				// Chargement des documents ou récupération de la liste des
				// noms de documents à télécharger depuis le serveur
				SignatureController.getInstance().selectDocuments();

				// Chargement des éléments graphiques de la fenêtre principale
				launchFrame();
			}

		} catch (Throwable e) {
			WlSignerLog.log(
					"WLS-WLS-0001 - Erreur au cours du chargement de l'application de signature.",
					e);
			// closeApp sets errorLaunch, so any Throwable caught here makes the method report a
			// failure.
			closeApp(e);
		}

		return errorLaunch;
	}

	/**
	 * Lancement du splash
	 */
	private static void launchSplash() {
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Lancement du splash");
		// The splash is created on the Swing event thread. closeSplash queues there too, so a
		// close requested afterwards runs only after the splash exists.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				splashWindow = new FrmSplashScreenStart();
				splashWindow.splash();
			}
		});
	}

	/**
	 * Fermer le splash
	 */
	private static void closeSplash() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closeSplashWindow();
			}
		});
	}

	/**
	 * Fermer la fenêtre du splash
	 */
	private static void closeSplashWindow() {
		// This check is needed because closing can be requested several times: launchFrame asks in
		// its body and in its finally block, and closeApp asks again.
		if (splashWindow != null) {
			splashWindow.setVisible(false);
			splashWindow.dispose();
			splashWindow = null;
		}
	}

	/**
	 * Méthode d'entrée de l'application Standalone
	 * 
	 * @param arguments
	 */
	private static void useMain(String[] arguments) {
		try {
			// The launch fails when both -urlparam and -urlstring are missing, or when -crcparam
			// is missing. Any exception here only shows the error dialog and sets errorLaunch.
			Map<String, String> mapArguments = buildMapArguments(arguments);
			// Vérification de la présence des paramètres clefs
			if ((mapArguments == null)
					|| ((!mapArguments.containsKey("-urlparam")) && (!mapArguments
							.containsKey("-urlstring")))
					|| (!mapArguments.containsKey("-crcparam"))) {

				throw new IllegalArgumentException(
						"Tous les arguments ne sont pas présent au lancement de l'application.");
			}

			urlParam = mapArguments.get("-urlparam");
			stringParam = mapArguments.get("-urlstring");
			crcParam = mapArguments.get("-crcparam");
			p11Lib = mapArguments.get("-p11lib");
			urlCallback = mapArguments.get("-urlcallback");

		} catch (Exception e) {
			WlSignerLog.log(
					"WLS-WLS-0003 - Les parametres d'entree fournis au lancement de l'application sont inexistants.",
					e);
			WlSignerOptionPane.showErrorMessageDialog(null,
					WlSignerConstants.MESSAGE_ERROR_NONE_PARAMETER);
			errorLaunch = true;
		}
	}

	/**
	 * Construction de la map des arguments du lancement
	 * 
	 * @param arguments
	 * @return
	 */
	private static Map<String, String> buildMapArguments(String[] arguments) {
		// Arguments are read as name/value pairs: {"-URLPARAM", "u", "-crcparam", "c"} gives
		// {-urlparam=u, -crcparam=c}. Names are lower-cased, values are kept as is, and a repeated
		// name keeps its last value. An odd count throws ArrayIndexOutOfBoundsException, which
		// useMain reports as missing parameters. A null array returns null.
		Map<String, String> mapArguments = null;
		if (arguments != null) {
			mapArguments = new HashMap<String, String>();
			for (int i = 0; i < arguments.length; i = i + 2) {
				mapArguments.put(arguments[i].toLowerCase(), arguments[i + 1]);
			}
		}
		return mapArguments;
	}

	/**
	 * Méthode d'entrée de l'application Applet
	 * 
	 * @param arguments
	 */
	private static void useApplet(String[] arguments) {
		// The indexes follow the order in which WlSignerApplet.start passes its parameters: url,
		// string, crc, PKCS11 library, callback. Fewer than five arguments throws, and appLaunch
		// then shuts down through closeApp.
		urlParam = arguments[0];
		stringParam = arguments[1];
		crcParam = arguments[2];
		p11Lib = arguments[3];
		urlCallback = arguments[4];
		if (((urlParam == null) && (stringParam == null)) || (crcParam == null)) {
			WlSignerLog
					.log("WLS-WLS-0003 - Les parametres de lancement de l'application ne sont pas fournis.");
			WlSignerOptionPane.showErrorMessageDialog(null,
					WlSignerConstants.MESSAGE_ERROR_NONE_PARAMETER);
			errorLaunch = true;
		}
	}

	/**
	 * Chargement des parametres de l'application ainsi que de la politique de
	 * signature
	 * 
	 * @param applicationType
	 * @param urlCodeBase
	 * @throws SignaturePolicyException
	 * @throws ParameterException
	 * @throws MalformedURLException
	 */
	private static void loadParamAndSignaturePolicy(
			ApplicationsTypesEnum applicationType, URL urlCodeBase)
			throws SignaturePolicyException, ParameterException,
			MalformedURLException {
		// Chargement des parametres d'entrée
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Chargement des parametres");
		// new URL throws MalformedURLException for an invalid urlParam, which ends the launch
		// through the catch in appLaunch.
		if (urlParam != null) {
			SignatureController.getInstance().loadParam(new URL(urlParam),
					crcParam, urlCallback);
		} else {
			SignatureController.getInstance().loadParam(stringParam, crcParam,
					urlCallback);
		}
		// Chargement de la politique de signature
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
				"Chargement de la politique de signature");
		SignatureController.getInstance().loadSignaturePolicy(urlCodeBase);
	}

	/**
	 * Lancement de la fenêtre principale
	 */
	private static void launchFrame() {

		// This runs on the Swing event thread. Document loading is moved to its own thread because
		// the window does not depend on it.
		SwingUtilities.invokeLater(new java.lang.Runnable() {
			public void run() {
				try {
					closeSplash();

					// frmWlSigner must be assigned before the loader thread starts, since that
					// thread reads it.
					frmWlSigner = new FrmWlSigner(jApplet);

					// Lancement des actions sur lesquelles l'IHM ne dépend pas
					// Lancement du déchargement des documents depuis un thread
					// séparé
					java.lang.Runnable runnable = new java.lang.Runnable() {
						public void run() {
							try {
								// Chargement des documents ou récupération de
								// la liste des
								// noms de documents à télécharger depuis le
								// serveur
								SignatureController.getInstance()
										.loadDocuments();

								// Vérification du déchargement des documents
								if (!SignatureController.getInstance()
										.checkDownloadDocuments()) {
									// Si un téléchargement est en erreur, le
									// bouton suivant devient un bouton de
									// fermeture
									frmWlSigner.getPanButton()
											.cancelToCloseButton();
								}

								// Cas d'un tous les documents sont présent au
								// premier chargement
								if (SignatureController.getInstance()
										.isAllSuccesUploadDocumentSelected()) {
									// All documents are preselected only when every document was
									// present at the first load.
									frmWlSigner
											.getPanMain()
											.getPanListDocs()
											.getPanSelectDocument()
											.getCbTous().setSelected(true);
								}

							} catch (SignatureException e) {
								WlSignerLog
										.log("WLS-WLS-0004 - Erreur au cours du chargement des documents.",
												e);
								closeApp(e);
							}
						}
					};

					Thread thread = new Thread(runnable);
					thread.setPriority(Thread.NORM_PRIORITY);

					thread.start();

					// With no signature context, the input panel is skipped and the document list
					// is shown directly. The navigation buttons are enabled to match each case.
					if (ContextSignatureEnum.NONE
							.equals(SignatureController.getInstance()
									.getContextSignature())) {
						// Fenêtre de signature n'est pas affichée
						frmWlSigner.getPanMain().getPanSaisie()
								.setVisible(false);
						frmWlSigner.getPanMain().getPanListDocs()
								.setVisible(true);
						FrmWlSigner.getInstance().getPanNavigation()
								.getLeftButton().setEnabled(false);
						FrmWlSigner.getInstance().getPanNavigation()
								.getRightButton().setEnabled(true);
					} else {
						// Passage à l'affichage des paramètres à saisir
						FrmWlSigner.getInstance().getPanNavigation()
								.getLeftButton().setEnabled(true);
						FrmWlSigner.getInstance().getPanNavigation()
								.getRightButton().setEnabled(false);
					}

				} catch (SignatureException e) {
					WlSignerLog
							.log("WLS-WLS-0005 - Erreur au cours du chargement de l'application, aucun certificat n'a été trouvé.",
									e);
					closeApp(e);
				} catch (Throwable e) {
					WlSignerLog
							.log("WLS-WLS-0002 - Erreur au cours du chargement de la fenetre de signature.",
									e);
					closeApp(e);
				} finally {
					// Fermeture du splash
					closeSplash();
				}
			}
		});
	}

	/**
	 * Fermer l'application suite à une erreur
	 * 
	 * @param throwable
	 */
	private static void closeApp(Throwable throwable) {
		// Fermer le splash
		closeSplash();

		// The text comes from the "libelles" properties under "MESSAGE_" followed by the error
		// code. A connection load error also shows the exception message first. Errors that are
		// not a SignatureException use the text for ERROR_LOAD_APPLICATION.
		String message = null;
		// Récupération du message à afficher
		if (throwable instanceof SignatureException) {
			if (CodeErrorEnum.ERROR_LOAD_FILE_CONNECTION
					.equals(((SignatureException) throwable).getCodeError())) {
				message = "ERREUR "
						+ ((SignatureException) throwable).getMessage()
						+ "\n\n"
						+ WlSignerProperties.getValue("libelles", "MESSAGE_"
								+ ((SignatureException) throwable)
										.getCodeError());
			} else {
				message = WlSignerProperties.getValue("libelles", "MESSAGE_"
						+ ((SignatureException) throwable).getCodeError());
			}
		} else {
			message = WlSignerProperties.getValue("libelles", "MESSAGE_"
					+ CodeErrorEnum.ERROR_LOAD_APPLICATION);
		}

		// Affichage du message d'erreur
		WlSignerOptionPane.showErrorMessageDialog(frmWlSigner, message);

		// This marks the launch as failed; callers read the flag back through the return value of
		// appLaunch.
		errorLaunch = true;
		// Fermer la fenêtre de signature
		if (frmWlSigner != null) {
			// When a frame exists, closeFrame handles the shutdown. Without one, the log is
			// submitted and the controller is ended here.
			frmWlSigner.closeFrame(ButtonActionEnum.NONE);
			frmWlSigner = null;
		} else {
			try {
				SignatureController.getInstance().submitLog();
			} catch (SignatureException e) {
				// Échec du dépôt du log déjà journalisé : le message d'erreur du lancement est affiché
			}
			SignatureController.getInstance().end();
		}

		// jApplet is null in standalone mode.
		SignatureController.getInstance().executeJavascript(jApplet,
				"wlsoCallBack", (String[]) null);
		// Si le lancement de l'application a été fait en mode Main
		// alors on force la fermeture de l'application
		if (ApplicationsTypesEnum.STANDALONE.equals(applicationType)) {
			// Only a standalone launch ends the JVM. An applet is left to its host.
			System.exit(-1);
		}
	}
	
	/**
	 * Renvoie l'URL du dossier contenant le JAR en cours d'éxécution.
	 * @return URL
	 */
	public static URL getUrlCodeBase(Object applicationsTypesEnum) throws IOException, ClassNotFoundException, FileException {
		// The code source location is the running JAR. The directory URL derived from it is what
		// loadSignaturePolicy receives.
		URL url = AppMain.class.getProtectionDomain().getCodeSource().getLocation();
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
				"Url d'accès à l'application :" + url);
		url = WlSignerFile.getURLWithoutFile(url);
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
				"Url d'accès au repertoire de l'application :" + url);
		// Décodage du chemin de l'URL
        if (ApplicationsTypesEnum.STANDALONE.equals(applicationsTypesEnum)) {
        	WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
					"Le path de l'url d'accès au repertoire de l'application :" + url.getPath());
			// The path is percent-decoded, so "%20" becomes a space. The URL is then rebuilt with
			// the same protocol, host and port.
			String path = URLDecoder.decode(url.getPath(), "UTF-8");
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
					"Url d'accès au repertoire de l'application décodé :" + path);
			url = new URL(url.getProtocol(), url.getHost(), url.getPort(), path);
        } else {
        	WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
					"Le path de l'url d'accès au repertoire de l'application :" + url.getPath());
			String path = URLDecoder.decode(url.getPath(), "UTF-8");
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
					"Url d'accès au repertoire de l'application décodé :" + path);
			url = new URL(url.getProtocol(), url.getHost(), url.getPort(), path);
        }
        return url;
   }
}
