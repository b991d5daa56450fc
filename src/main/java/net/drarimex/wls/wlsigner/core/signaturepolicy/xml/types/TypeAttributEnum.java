package net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types;

/**
 * Type de saisie d'un attribut de signature (repris dans {@link net.drarimex.wls.wlsigner.core.constants.TypeAttributSignatureEnum}).
 * <p>
 * Type simple XML de la politique de signature lu par Castor (voir
 * {@link net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.descriptors.TypeAttributEnumDescriptor}) :
 * Castor convertit la valeur XML par {@link #fromValue(String)}.
 * </p>
 */
public enum TypeAttributEnum {

	/** Texte libre. */
	TEXT("TEXT"),
	/** Date et heure. */
	DATE("DATE"),
	/** Choix dans une liste de valeurs. */
	LIST("LIST"),
	/** Texte affiché, non modifiable. */
	LABEL("LABEL"),
	/** Nom de la politique de signature. */
	POL_SIG("POL_SIG");

	/**
	 * Valeur XML de la constante.
	 */
	private final String value;

	/**
	 * @param value
	 *            valeur XML de la constante
	 */
	private TypeAttributEnum(String value) {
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
	public static TypeAttributEnum fromValue(String value) {
		for (TypeAttributEnum constant : values()) {
			if (constant.value.equals(value)) {
				return constant;
			}
		}
		throw new IllegalArgumentException("Valeur inconnue pour TypeAttributEnum : " + value);
	}

	/**
	 * @return la valeur XML de la constante
	 */
	@Override
	public String toString() {
		return this.value;
	}
}
