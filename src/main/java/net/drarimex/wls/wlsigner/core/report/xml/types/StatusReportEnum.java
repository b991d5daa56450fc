package net.drarimex.wls.wlsigner.core.report.xml.types;

/**
 * Statut global du rapport de signature (type énuméré du rapport XML). La valeur XML est le nom
 * de la constante : Castor la relit par {@link #fromValue(String)} et l'écrit par {@link #value()}.
 */
public enum StatusReportEnum {

	/** Tous les documents sélectionnés ont été signés. */
	SUCCESS,
	/** L'utilisateur a annulé la signature. */
	USER_CANCEL,
	/** Au moins un document est en erreur (téléchargement, signature, saisie du code PIN annulée). */
	ERROR_DOC,
	/** Erreur liée à la politique de signature. */
	ERROR_POLICY;

	/**
	 * @return la valeur XML du statut
	 */
	public String value() {
		return name();
	}

	/**
	 * @param value
	 *            la valeur XML
	 * @return le statut correspondant
	 * @throws IllegalArgumentException
	 *             si la valeur ne correspond à aucun statut
	 */
	public static StatusReportEnum fromValue(String value) {
		return valueOf(value);
	}
}
