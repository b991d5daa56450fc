package net.drarimex.wls.wlsigner.core.signaturepolicy.xml;

/**
 * Élément <code>item</code> : une valeur proposée par un attribut de type LIST
 * (<code>&lt;item value="..."/&gt;</code>).
 */
public class AttributSignatureItem {

	/**
	 * La valeur proposée.
	 */
	private String value;

	/**
	 * @return la valeur proposée
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * @param value
	 *            la valeur proposée
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
