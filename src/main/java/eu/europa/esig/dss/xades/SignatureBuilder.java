package eu.europa.esig.dss.xades;

import eu.europa.esig.dss.model.DSSDocument;

/**
 * Common interface to build signatures
 */
public interface SignatureBuilder {

	/**
	 * 
	 * @param byteArray the byte array of the signature value
	 * @return the signed document
	 */
	public DSSDocument signDocument(final byte[] byteArray);

}
