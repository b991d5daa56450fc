package net.drarimex.wls.wlsigner.tools.connection;

/**
 * Modes de l'en-tete HTTP "Connection" ; le nom de la constante est la valeur envoyee.
 */
public enum TypeConnectionEnum {
	/** Connexion conservee apres la reponse. */
	KEEP_ALIVE,
	/** Connexion fermee apres la reponse. */
	CLOSE
}
