package net.drarimex.wls.wlsigner.core.bean;

/**
 * Une valeur propos&eacute;e par un attribut de signature de type liste.
 */
public class AttributSignatureItemBean {

	/**
	 * La valeur propos&eacute;e (texte affich&eacute; et valeur sign&eacute;e).
	 */
	private final String value;

	/**
	 * @param value
	 *            la valeur propos&eacute;e
	 */
	public AttributSignatureItemBean(String value) {
		this.value = value;
	}

	/**
	 * @return la valeur propos&eacute;e
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * @return la valeur propos&eacute;e
	 */
	@Override
	public String toString() {
		return this.value;
	}
}
