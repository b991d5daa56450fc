package net.drarimex.wls.wlsigner.tools;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Outils sur les fichiers et leurs URL.
 */
public final class WlSignerFile {

	/**
	 * Constructeur prive : classe utilitaire.
	 */
	private WlSignerFile() {
	}

	/**
	 * Renvoie l'URL du dossier contenant le JAR : pour <code>file:/a/target/x.jar</code>, renvoie
	 * <code>file:/a/target/</code>. Pour un dossier de classes <code>file:/a/target/classes/</code>
	 * (lancement hors JAR), renvoie aussi le dossier parent <code>file:/a/target/</code>.
	 * 
	 * @param jarUrl
	 *            l'URL du JAR ou du dossier de classes
	 * @return l'URL du dossier parent, terminee par "/"
	 * @throws FileException
	 *             si l'URL est absente ou n'a pas de dossier parent
	 */
	public static URL getURLWithoutFile(URL jarUrl) throws FileException {
		if (jarUrl == null) {
			throw new FileException("L'URL du JAR est absente");
		}
		String path = jarUrl.getPath();
		// Un dossier se termine par "/" : on retire ce dernier "/" pour remonter d'un niveau.
		String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		int index = trimmed.lastIndexOf('/');
		if (index < 0) {
			throw new FileException("L'URL " + jarUrl + " n'a pas de dossier parent");
		}
		try {
			return new URL(jarUrl.getProtocol(), jarUrl.getHost(), jarUrl.getPort(), trimmed.substring(0, index + 1));
		}
		catch (MalformedURLException e) {
			throw new FileException("L'URL " + jarUrl + " n'a pas de dossier parent", e);
		}
	}

	/**
	 * Construit l'URL <code>file:</code> d'un chemin local.
	 * 
	 * @param path
	 *            le chemin du fichier
	 * @return l'URL du fichier
	 * @throws FileException
	 *             si le chemin est absent ou ne peut pas devenir une URL
	 */
	public static URL buildFileURL(String path) throws FileException {
		if (path == null) {
			throw new FileException("Le chemin du fichier est absent");
		}
		try {
			return new File(path).toURI().toURL();
		}
		catch (MalformedURLException e) {
			throw new FileException("Impossible de construire l'URL du fichier " + path, e);
		}
	}
}
