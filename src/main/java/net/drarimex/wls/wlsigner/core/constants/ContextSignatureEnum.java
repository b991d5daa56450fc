package net.drarimex.wls.wlsigner.core.constants;

/**
 * Contexte de la signature, donne par la politique de signature. Le message affiche est lu dans
 * le fichier libelles (cle <code>MESSAGE_CONTEXTSIGNATURE_&lt;nom&gt;</code>) et range dans la
 * constante.
 */
public enum ContextSignatureEnum {

	/** Aucun contexte : le panneau de saisie des attributs n'est pas affiche. */
	NONE,
	/** Signature simple de documents. */
	SIGNATURE,
	/** Parapheur : tous les documents sont preselectionnes. */
	PARAPHEUR;

	/** Le message affiche pour ce contexte. */
	private String message;

	/**
	 * @return le message affiche pour ce contexte
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            le message affiche pour ce contexte
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
