package net.drarimex.wls.wlsigner.core.bean;

import java.security.cert.X509Certificate;

/**
 * Information sur une autorit&eacute; de certification.
 *
 */
public class AuthorityCertificationBean {
	/**
	 * DN de l'autorit&eacute; de certification.
	 */
	private DistinguishedNameBean dn = null;

	/**
	 * Certificat de l'autorit&eacute; de certification.
	 */
	private X509Certificate certificate = null;

	/**
	 * <code>true</code> si le certificat contient des QC statements, <code>false</code> sinon.
	 */
	private boolean isQCStatements = false;

	/**
	 * <code>true</code> si le code PIN est en cache, <code>false</code> sinon.
	 */
	private Boolean isPINCaching = false;

	/**
	 * Getter of dn.
	 * 
	 * @return DN de l'autorit&eacute; de certification.
	 */
	public DistinguishedNameBean getDn() {
		return this.dn;
	}

	/**
	 * Setter of dn.
	 * 
	 * @param dn
	 *            DN de l'autorit&eacute; de certification.
	 */
	public void setDn(DistinguishedNameBean dn) {
		this.dn = dn;
	}

	/**
	 * Getter of certificate.
	 * 
	 * @return Le certificat de l'autorit&eacute; de certification.
	 */
	public X509Certificate getCertificate() {
		return this.certificate;
	}

	/**
	 * Setter of certificate.
	 * 
	 * @param certificate
	 *            Le certificat de l'autorit&eacute; de certification.
	 */
	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	/**
	 * Getter of isQCStatements.
	 * 
	 * @return <code>true</code> si le certificat contient des QC statements, <code>false</code> sinon.
	 */
	public boolean isQCStatements() {
		return this.isQCStatements;
	}

	/**
	 * Setter of isQCStatements.
	 * 
	 * @param isQCStatements
	 *            <code>true</code> si le certificat contient des QC statements, <code>false</code> sinon.
	 */
	public void setQCStatements(boolean isQCStatements) {
		this.isQCStatements = isQCStatements;
	}

	/**
	 * Getter of isPINCaching.
	 * 
	 * @return <code>true</code> si le code PIN est en cache, <code>false</code> sinon.
	 */
	public Boolean isPINCaching() {
		// Defaults to false but returns a Boolean that setPINCaching may have set to null;
		// unboxing it in a condition would then throw NullPointerException.
		return this.isPINCaching;
	}

	/**
	 * Setter of isPINCaching.
	 * 
	 * @param isPINCaching
	 *            <code>true</code> si le code PIN est en cache, <code>false</code> sinon.
	 */
	public void setPINCaching(Boolean isPINCaching) {
		// Accepts null, unlike the primitive boolean used for the same flag in CertificateBean.
		this.isPINCaching = isPINCaching;
	}

	/**
	 * Affichage de l'objet.
	 * 
	 * @return Description de l'autorite de certification.
	 */
	@Override
	public String toString() {
		// The output spans one line per field; the certificate is printed through
		// X509Certificate.toString and can be long.
		final StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("Objet autoriteCertificationBean :\n");
		stringBuffer.append("\t[DN: " + this.dn + "]\n");
		stringBuffer.append("\t[X509Certificate: " + this.certificate + "]\n");
		stringBuffer.append("\t[QCStatements: " + this.isQCStatements + "]\n");
		stringBuffer.append("\t[PINCaching: " + this.isPINCaching + "]\n");
		stringBuffer.append("]");
		return stringBuffer.toString();
	}
}
