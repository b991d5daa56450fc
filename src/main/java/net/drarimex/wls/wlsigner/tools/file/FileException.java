package net.drarimex.wls.wlsigner.tools.file;

/**
 * Erreur de manipulation d'un fichier ou d'un repertoire local.
 */
public class FileException extends Exception {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = -4470127718215630158L;

	/**
	 * @param message
	 *            le message
	 */
	public FileException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 */
	public FileException(String message, Throwable cause) {
		super(message, cause);
	}
}
