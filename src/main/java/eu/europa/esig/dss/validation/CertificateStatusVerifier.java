/*
 * Declares a single check that takes a certificate token and returns a revocation token.
 */
package eu.europa.esig.dss.validation;

import eu.europa.esig.dss.model.x509.CertificateToken;
import eu.europa.esig.dss.spi.x509.revocation.RevocationToken;

public interface CertificateStatusVerifier {

	public RevocationToken check(CertificateToken certToken);

}
