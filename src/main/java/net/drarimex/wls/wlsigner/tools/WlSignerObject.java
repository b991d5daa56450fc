package net.drarimex.wls.wlsigner.tools;

/**
 * Outils sur les objets.
 */
public final class WlSignerObject {

	/**
	 * Constructeur prive : classe utilitaire.
	 */
	private WlSignerObject() {
	}

	/**
	 * Egalite tolerant null : deux null sont egaux, un null et un non null ne le sont pas.
	 * 
	 * @param first
	 *            le premier objet
	 * @param second
	 *            le second objet
	 * @return vrai si les objets sont egaux
	 */
	public static boolean equals(Object first, Object second) {
		if (first == null) {
			return second == null;
		}
		return first.equals(second);
	}
}
