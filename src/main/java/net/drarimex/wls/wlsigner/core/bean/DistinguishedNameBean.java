package net.drarimex.wls.wlsigner.core.bean;

/**
 * DN (Distinguished Name) d'une autorit&eacute; de certification.
 */
public class DistinguishedNameBean {

	/**
	 * Le DN au format RFC 2253 (par exemple <code>CN=...,O=...,C=FR</code>).
	 */
	private final String name;

	/**
	 * @param name
	 *            le DN au format RFC 2253
	 */
	public DistinguishedNameBean(String name) {
		this.name = name;
	}

	/**
	 * @return le DN au format RFC 2253
	 */
	@Override
	public String toString() {
		return this.name;
	}
}
