package net.drarimex.wls.wlsigner.core.constants;

/**
 * Attributs signes d'une signature XAdES. Le code est le nom de l'attribut dans la politique de
 * signature et la cle de la table d'attributs passee a la signature.
 */
public enum AttributSignatureEnum {

	/** Date et heure de signature. */
	SIGNING_TIME("signingTime"),
	/** Lieu de signature. */
	SIGNATURE_PRODUCTION_PLACE("signatureProductionPlace"),
	/** Role du signataire. */
	SIGNER_ROLE("signerRole"),
	/** Type d'engagement. */
	COMMITMENT_TYPE_INDICATION("commitmentTypeIndication"),
	/** Politique de signature. */
	INFO_SIGNATURE_POLICY("infoSignaturePolicy");

	/** Le code de l'attribut. */
	private final String code;

	AttributSignatureEnum(String code) {
		this.code = code;
	}

	/**
	 * @return le code de l'attribut
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Cherche un attribut par son code, sans tenir compte de la casse.
	 * 
	 * @param code
	 *            le code
	 * @return l'attribut, ou <code>null</code> si aucun n'a ce code
	 */
	public static AttributSignatureEnum findAttributSignatureEnumByCode(String code) {
		for (AttributSignatureEnum attribut : values()) {
			if (attribut.code.equalsIgnoreCase(code)) {
				return attribut;
			}
		}
		return null;
	}
}
