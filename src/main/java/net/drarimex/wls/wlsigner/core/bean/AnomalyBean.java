package net.drarimex.wls.wlsigner.core.bean;

/**
 * Une anomalie de saisie des attributs de signature, relevée par
 * <code>SignatureController.controlInputAttributSignature</code>.
 */
public class AnomalyBean {

	/** Nom du champ en anomalie : une clef de la map des composants de saisie. */
	private final String nameField;

	/** Libellé de l'anomalie, affiché à l'utilisateur. */
	private final String libelle;

	/**
	 * @param nameField
	 *            nom du champ en anomalie
	 * @param libelle
	 *            libellé de l'anomalie
	 */
	public AnomalyBean(String nameField, String libelle) {
		this.nameField = nameField;
		this.libelle = libelle;
	}

	/**
	 * @return le nom du champ en anomalie
	 */
	public String getNameField() {
		return nameField;
	}

	/**
	 * @return le libellé de l'anomalie
	 */
	public String getLibelle() {
		return libelle;
	}
}
