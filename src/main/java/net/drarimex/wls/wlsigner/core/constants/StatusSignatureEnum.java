package net.drarimex.wls.wlsigner.core.constants;

/**
 * Etat de signature d'un document.
 */
public enum StatusSignatureEnum {
	/** Document pas (encore) signe. */
	NOT_SIGNED,
	/** Document signe. */
	SIGNED,
	/** La signature du document a echoue. */
	ERROR_SIGNED
}
