package net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types;

/**
 * Contexte de signature déclaré par la politique (repris dans {@link net.drarimex.wls.wlsigner.core.constants.ContextSignatureEnum}).
 * <p>
 * Type simple XML de la politique de signature lu par Castor (voir
 * {@link net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.descriptors.ContextModeEnumDescriptor}) :
 * Castor convertit la valeur XML par {@link #fromValue(String)}.
 * </p>
 */
public enum ContextModeEnum {

	/** Aucun contexte : pas de saisie des attributs. */
	NONE("NONE"),
	/** Signature simple de documents. */
	SIGNATURE("SIGNATURE"),
	/** Parapheur : tous les documents sont présélectionnés. */
	PARAPHEUR("PARAPHEUR");

	/**
	 * Valeur XML de la constante.
	 */
	private final String value;

	/**
	 * @param value
	 *            valeur XML de la constante
	 */
	private ContextModeEnum(String value) {
		this.value = value;
	}

	/**
	 * Retrouve la constante d'une valeur XML.
	 * 
	 * @param value
	 *            la valeur XML
	 * @return la constante correspondante
	 * @throws IllegalArgumentException
	 *             si aucune constante n'a cette valeur (Castor en fait une erreur de lecture)
	 */
	public static ContextModeEnum fromValue(String value) {
		for (ContextModeEnum constant : values()) {
			if (constant.value.equals(value)) {
				return constant;
			}
		}
		throw new IllegalArgumentException("Valeur inconnue pour ContextModeEnum : " + value);
	}

	/**
	 * @return la valeur XML de la constante
	 */
	@Override
	public String toString() {
		return this.value;
	}
}
