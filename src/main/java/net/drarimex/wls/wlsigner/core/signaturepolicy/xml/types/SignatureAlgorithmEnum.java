package net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types;

/**
 * Algorithme de condensat imposé par la politique de signature ; seul SHA256 est pris en charge par la signature XAdES de l'application.
 * <p>
 * Type simple XML de la politique de signature lu par Castor (voir
 * {@link net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.descriptors.SignatureAlgorithmEnumDescriptor}) :
 * Castor convertit la valeur XML par {@link #fromValue(String)}.
 * </p>
 */
public enum SignatureAlgorithmEnum {

	/** SHA-1 (refusé à la vérification de conformité). */
	SHA1("SHA1"),
	/** SHA-256. */
	SHA256("SHA256"),
	/** SHA-512 (refusé à la vérification de conformité). */
	SHA512("SHA512");

	/**
	 * Valeur XML de la constante.
	 */
	private final String value;

	/**
	 * @param value
	 *            valeur XML de la constante
	 */
	private SignatureAlgorithmEnum(String value) {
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
	public static SignatureAlgorithmEnum fromValue(String value) {
		for (SignatureAlgorithmEnum constant : values()) {
			if (constant.value.equals(value)) {
				return constant;
			}
		}
		throw new IllegalArgumentException("Valeur inconnue pour SignatureAlgorithmEnum : " + value);
	}

	/**
	 * @return la valeur XML de la constante
	 */
	@Override
	public String toString() {
		return this.value;
	}
}
