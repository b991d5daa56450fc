package net.drarimex.wls.wlsigner.tools;

import java.io.File;

import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Outils sur les repertoires de l'application.
 */
public final class WlSignerDirectory {

	/**
	 * Propriete systeme qui impose le repertoire de travail.
	 */
	private static final String PROPERTY_DIRECTORY = "wlsigner.dir";

	/**
	 * Constructeur prive : classe utilitaire.
	 */
	private WlSignerDirectory() {
	}

	/**
	 * Renvoie le repertoire de travail (documents telecharges, signatures, rapport, log) : la
	 * propriete systeme <code>wlsigner.dir</code> si elle est definie, sinon
	 * <code>java.io.tmpdir/wlsigner</code>. Le repertoire est cree s'il n'existe pas.
	 * 
	 * @return le chemin absolu du repertoire
	 * @throws FileException
	 *             si le repertoire ne peut pas etre cree
	 */
	public static String tempDirectory() throws FileException {
		String property = System.getProperty(PROPERTY_DIRECTORY);
		File directory;
		if (property != null && !property.trim().isEmpty()) {
			directory = new File(property.trim());
		}
		else {
			directory = new File(System.getProperty("java.io.tmpdir"), "wlsigner");
		}
		if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
			throw new FileException("Impossible de creer le repertoire de travail " + directory.getAbsolutePath());
		}
		return directory.getAbsolutePath();
	}
}
