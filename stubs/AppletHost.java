/*
 * Tient lieu du navigateur qui hébergeait l'applet de signature : donne à
 * net.drarimex.wls.wlsigner.WlSignerApplet un AppletStub et un AppletContext (java.applet, encore
 * présent dans Java 17) qui rendent les cinq paramètres de la page (urlparam, stringparam, crcparam,
 * P11Lib, urlCallback), appelle init() puis start() dans une JFrame, et affiche l'appel de la fonction
 * JavaScript de retour (wlsoCallBack) que l'applet fait par AppletContext.showDocument("javascript:...").
 *
 * Programme d'un seul fichier, lancé avec le jar et ses librairies sur le classpath (voir stubs/start.sh) :
 *   java <exports> -cp target/wlsigner-1.0.0.jar:target/lib/*:target/p11siglib stubs/AppletHost.java \
 *     urlparam=http://127.0.0.1:8480/param/param.properties crcparam=<sha256> P11Lib=/usr/lib/softhsm/libsofthsm2.so
 * Chaque appel de retour est affiché sur une ligne commençant par "APPEL-RETOUR ".
 */

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.WlSignerApplet;

@SuppressWarnings({ "deprecation", "removal" })
public class AppletHost implements AppletStub, AppletContext {

	/** Paramètres de la page, sans distinction de casse comme dans un navigateur. */
	private final Map<String, String> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final URL codeBase;

	AppletHost(Map<String, String> parameters) throws MalformedURLException {
		this.parameters.putAll(parameters);
		this.codeBase = new URL(WlSignerApplet.class.getProtectionDomain().getCodeSource().getLocation(), ".");
	}

	public static void main(String[] args) throws Exception {
		// Les URL "javascript:" n'ont pas de gestionnaire dans le JDK : on en donne un, qui ne s'ouvre pas
		URL.setURLStreamHandlerFactory(protocol -> "javascript".equals(protocol) ? new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				throw new IOException("URL JavaScript non ouvrable : " + u);
			}
		} : null);

		Map<String, String> params = new TreeMap<>();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq <= 0) {
				System.err.println("Argument attendu : nom=valeur (urlparam, stringparam, crcparam, P11Lib, urlCallback)");
				System.exit(2);
			}
			params.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		AppletHost host = new AppletHost(params);
		JApplet applet = new WlSignerApplet();
		applet.setStub(host);

		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("Page hôte de l'applet de signature");
			frame.add(applet);
			frame.setSize(400, 150);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// Fermeture de la page : le navigateur arrête puis détruit l'applet
					applet.stop();
					applet.destroy();
					System.exit(0);
				}
			});
			frame.setVisible(true);
		});
		// Comme le greffon du navigateur, init et start sont appelés hors du fil Swing
		applet.init();
		applet.start();
		System.out.println("Applet démarrée (paramètres " + params.keySet() + ")");
	}

	// --- AppletStub

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return codeBase;
	}

	@Override
	public URL getCodeBase() {
		return codeBase;
	}

	@Override
	public String getParameter(String name) {
		return parameters.get(name);
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	@Override
	public void appletResize(int width, int height) {
		// La taille de la fenêtre hôte reste celle choisie ici
	}

	// --- AppletContext : seul showDocument (appel JavaScript) sert à l'applet

	@Override
	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	@Override
	public void showDocument(URL url, String target) {
		System.out.println("APPEL-RETOUR " + url + " (cible " + target + ")");
	}

	@Override
	public void showStatus(String status) {
		System.out.println("Statut : " + status);
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		return null;
	}

	@Override
	public Image getImage(URL url) {
		return java.awt.Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public Applet getApplet(String name) {
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.emptyEnumeration();
	}

	@Override
	public void setStream(String key, InputStream stream) {
		// Pas de flux conservés par cette page
	}

	@Override
	public InputStream getStream(String key) {
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
