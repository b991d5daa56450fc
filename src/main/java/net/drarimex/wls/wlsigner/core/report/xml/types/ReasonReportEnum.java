package net.drarimex.wls.wlsigner.core.report.xml.types;

/**
 * Raison de l'échec d'un document dans le rapport de signature (type énuméré du rapport XML),
 * donnée par <code>StatusDocumentEnum.getRepportReasonEnum()</code>. La valeur XML est le nom de
 * la constante.
 */
public enum ReasonReportEnum {

	/** Le document n'a pas été téléchargé. */
	NOT_DOWNLOADED,
	/** Le serveur a refusé le téléchargement du document. */
	DOWNLOAD_ERROR,
	/** Le type du document reçu n'est pas celui annoncé. */
	FORMAT_ERROR,
	/** La taille du document reçu n'est pas celle annoncée. */
	LENGTH_ERROR,
	/** L'empreinte du document reçu ne correspond pas à celle des paramètres. */
	INVARIANCE_ERROR,
	/** Le document a été modifié sur le poste après son téléchargement. */
	INTEGRITY_ERROR,
	/** Le serveur a refusé le dépôt de la signature. */
	SUBMIT_ERROR;

	/**
	 * @return la valeur XML de la raison
	 */
	public String value() {
		return name();
	}

	/**
	 * @param value
	 *            la valeur XML
	 * @return la raison correspondante
	 * @throws IllegalArgumentException
	 *             si la valeur ne correspond à aucune raison
	 */
	public static ReasonReportEnum fromValue(String value) {
		return valueOf(value);
	}
}
