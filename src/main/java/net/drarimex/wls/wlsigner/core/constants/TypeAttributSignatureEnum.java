package net.drarimex.wls.wlsigner.core.constants;

/**
 * Type de saisie d'un attribut de la politique de signature.
 */
public enum TypeAttributSignatureEnum {
	/** Texte libre. */
	TEXT,
	/** Date et heure (format de l'IHM). */
	DATE,
	/** Liste de valeurs. */
	LIST,
	/** Libelle non modifiable (valeur par defaut). */
	LABEL,
	/** Nom de la politique de signature. */
	POL_SIG
}
