package net.drarimex.wls.wlsigner.tools.connection;

/**
 * Methodes HTTP des requetes ; le nom de la constante est la valeur envoyee.
 */
public enum RequestMethodEnum {
	/** Lecture. */
	GET,
	/** Envoi de donnees. */
	POST
}
