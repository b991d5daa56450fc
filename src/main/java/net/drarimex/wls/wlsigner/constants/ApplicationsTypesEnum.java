package net.drarimex.wls.wlsigner.constants;

/**
 * Enumeration des types d'applications
 */
public enum ApplicationsTypesEnum {
	/**
	 * applet
	 */
	APPLET,
	/**
	 * standalone
	 */
	STANDALONE;
}
