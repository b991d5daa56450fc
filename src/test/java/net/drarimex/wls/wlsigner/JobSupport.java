package net.drarimex.wls.wlsigner;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.HexFormat;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.constants.ApplicationsTypesEnum;
import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;

/**
 * Outils des tests de bout en bout : le serveur de documents des bouchons (stubs/DocumentServer.java)
 * lancé sur des ports libres, les données de stubs/data recopiées avec ces ports, le lancement du
 * programme par AppMain comme WlSignerMain, et la fin du programme (System.exit) interceptée.
 * Chaque classe de test tourne dans sa propre JVM (surefire reuseForks=false).
 */
public final class JobSupport {

	/** Module PKCS#11 de la carte de test. */
	public static final String P11LIB = "/usr/lib/softhsm/libsofthsm2.so";

	public static final Path TARGET = Paths.get("target").toAbsolutePath();

	public static int httpPort;

	public static int httpsPort;

	/** Données servies et dépôts reçus par le serveur. */
	public static Path data;

	public static Path uploads;

	/** Statut du dernier System.exit demandé par le programme, null sinon. */
	public static volatile Integer exitStatus;

	private static Process server;

	private JobSupport() {
	}

	/**
	 * Lance le serveur de documents (une fois par JVM), fixe le dossier de travail et intercepte
	 * System.exit.
	 */
	public static synchronized void startServer() throws Exception {
		if (server != null) {
			return;
		}
		httpPort = freePort();
		httpsPort = freePort();
		String run = "job-" + ProcessHandle.current().pid();
		data = TARGET.resolve(run + "/data");
		uploads = TARGET.resolve(run + "/uploads");
		Files.createDirectories(data);
		for (File file : new File("stubs/data").listFiles()) {
			byte[] bytes = Files.readAllBytes(file.toPath());
			if (file.getName().endsWith(".properties")) {
				bytes = new String(bytes, StandardCharsets.UTF_8).replace("127.0.0.1:8480", "127.0.0.1:" + httpPort)
						.replace("127.0.0.1:8443", "127.0.0.1:" + httpsPort).getBytes(StandardCharsets.UTF_8);
			}
			Files.write(data.resolve(file.getName()), bytes);
		}
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/DocumentServer.java", "--http", "" + httpPort, "--https", "" + httpsPort, "--data", data.toString(),
				"--uploads", uploads.toString(), "--softhsm", TARGET.resolve("softhsm").toString()).redirectErrorStream(true)
				.redirectOutput(TARGET.resolve(run + "/server.log").toFile()).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 30000;
		while (!answers("http://127.0.0.1:" + httpPort + "/docs/")) {
			if (!server.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("Le serveur de documents ne répond pas");
			}
			Thread.sleep(200);
		}
		System.setProperty("wlsigner.dir", TARGET.resolve(run + "/work").toString());
		trapExit();
	}

	/**
	 * @return les arguments de WlSignerMain pour un fichier de paramètres servi (http ou https
	 *         selon son nom)
	 */
	public static String[] paramArgs(String file) throws Exception {
		String base = file.contains("-https") ? "https://127.0.0.1:" + httpsPort : "http://127.0.0.1:" + httpPort;
		return new String[] { "-urlparam", base + "/param/" + file, "-crcparam", crc(data.resolve(file)), "-p11lib",
				P11LIB, "-urlcallback", base + "/callback" };
	}

	/**
	 * Lance le programme comme WlSignerMain.
	 * 
	 * @return vrai si le lancement a échoué
	 */
	public static boolean launch(String... args) {
		return AppMain.appLaunch(ApplicationsTypesEnum.STANDALONE, null, args);
	}

	/**
	 * Attend la fenêtre principale et le téléchargement de tous ses documents.
	 */
	public static void waitForDocuments(int count) throws InterruptedException {
		SwingTestHelper.waitUntil(() -> FrmWlSigner.getInstance() != null && FrmWlSigner.getInstance().isShowing()
				&& SignatureController.getInstance().countDocumentDownloadSuccess() == count, "documents non téléchargés");
	}

	/**
	 * Attend les documents, choisit le premier certificat de la carte, coche le consentement et
	 * saisit le code PIN : le bouton Signer est alors actif.
	 * 
	 * @return le champ du code PIN
	 */
	public static JPasswordField consentWithPin(FrmWlSigner frm, String codePin) throws Exception {
		SwingTestHelper.waitUntil(() -> !SignatureController.getInstance().isDocumentNotYetDownload(),
				"documents non téléchargés");
		JComboBox<?> certificats = SwingTestHelper.find(frm.getPanAttributSignature(), JComboBox.class).stream()
				.filter(combo -> combo.getItemAt(1) instanceof CertificateBean).findFirst().get();
		SwingUtilities.invokeAndWait(() -> certificats.setSelectedIndex(1));
		SwingUtilities.invokeLater(frm.getPanConsentement().getCbConsentement()::doClick);
		JPasswordField pin = frm.getPanCodePIN().getPfCodePIN();
		SwingTestHelper.waitUntil(pin::isShowing, "panneau du code PIN non affiché");
		SignatureDocumentsJobTest.type(pin, codePin);
		SwingTestHelper.waitUntil(frm.getPanButton().getSignButton()::isEnabled, "bouton Signer inactif");
		return pin;
	}

	/**
	 * Annule la signature : bouton Annuler de la fenêtre principale, puis Oui à la confirmation.
	 */
	public static void cancel() throws Exception {
		SwingTestHelper.clickLater(FrmWlSigner.getInstance().getPanButton(), "Annuler");
		SwingTestHelper.click(SwingTestHelper.waitForDialog("Confirmation").getContentPane(), "Oui");
	}

	/**
	 * @return le SHA-256 hexadécimal minuscule du fichier
	 */
	public static String crc(Path file) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file)));
	}

	private static boolean answers(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.getResponseCode();
			connection.disconnect();
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Le programme termine la JVM en fin de traitement : l'appel est noté et refusé, sauf celui de
	 * surefire en fin de tests.
	 */
	@SuppressWarnings("removal")
	private static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement element : new Throwable().getStackTrace()) {
					if (element.getClassName().startsWith("org.apache.maven.surefire")) {
						return;
					}
				}
				exitStatus = status;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}
}
