package eu.europa.esig.dss.xades;

import eu.europa.esig.dss.model.DSSDocument;

/**
 * Interface for all XAdES built-in profiles
 */
public interface SignatureProfile {
	
	/**
	 * Returns the signed document built from toSignDocument, the XAdES parameters and the byte
	 * array.
	 */
	public DSSDocument signDocument(final DSSDocument toSignDocument, final XAdESSignatureParameters parameters, final byte[] byteToSignArray);
	
}
