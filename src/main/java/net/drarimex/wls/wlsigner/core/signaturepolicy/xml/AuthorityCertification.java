package net.drarimex.wls.wlsigner.core.signaturepolicy.xml;

/**
 * Élément <code>authorityCertification</code> : une autorité de certification dont la politique
 * accepte les certificats de signature.
 * 
 * <pre>
 * &lt;authorityCertification qcStatements="false" pinCaching="true"&gt;
 *   &lt;certificate&gt;certificat de l'autorité, DER en base64&lt;/certificate&gt;
 * &lt;/authorityCertification&gt;
 * </pre>
 */
public class AuthorityCertification {

	/**
	 * Certificat de l'autorité, encodage DER en base64 (les blancs et retours à la ligne sont
	 * permis).
	 */
	private String certificate;

	/**
	 * <code>true</code> si les certificats émis portent des QCStatements.
	 */
	private boolean qcStatements;

	/**
	 * <code>true</code> si le code PIN peut être gardé en cache.
	 */
	private boolean pinCaching;

	/**
	 * @return le certificat de l'autorité, DER en base64
	 */
	public String getCertificate() {
		return this.certificate;
	}

	/**
	 * @param certificate
	 *            le certificat de l'autorité, DER en base64
	 */
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	/**
	 * @return <code>true</code> si les certificats émis portent des QCStatements
	 */
	public boolean isQcStatements() {
		return this.qcStatements;
	}

	/**
	 * @param qcStatements
	 *            <code>true</code> si les certificats émis portent des QCStatements
	 */
	public void setQcStatements(boolean qcStatements) {
		this.qcStatements = qcStatements;
	}

	/**
	 * @return <code>true</code> si le code PIN peut être gardé en cache
	 */
	public boolean isPinCaching() {
		return this.pinCaching;
	}

	/**
	 * @param pinCaching
	 *            <code>true</code> si le code PIN peut être gardé en cache
	 */
	public void setPinCaching(boolean pinCaching) {
		this.pinCaching = pinCaching;
	}
}
