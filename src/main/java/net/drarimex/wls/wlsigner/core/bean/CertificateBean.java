package net.drarimex.wls.wlsigner.core.bean;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.List;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerObject;
import net.drarimex.wls.wlsigner.tools.WlSignerString;

/**
 * Certificat du signataire.
 *
 */
public class CertificateBean {

	/**
	 * Certificat du signataire.
	 */
	private X509Certificate x509Certificate;

	/**
	 * Presence d'un QCStatemant dans le certificat, <code>true</code> si le
	 * certificat contient un QCStatement, <code>false</code> sinon.
	 */
	private boolean isQCStatements;

	/**
	 * <code>true</code> si l'utilisateur souhaite garder en cache le code PIN
	 * <code>false</code> sinon.
	 */
	private boolean isPINCaching;

	/**
	 * Certificate Policies du certificat.
	 */
	private List<String> certificatePolicies;

	/**
	 * Numero de serie de la carte a puce utilisee.
	 */
	private String tokenSerialNumber;

	/**
	 * Identifiant du slot de la carte a puce sur laquelle le certificat est
	 * stocke.
	 */
	private int slot;

	/**
	 * <code>true</code> si le certificat a ete genere sur un "secure element",
	 * <code>false</code> sinon.
	 */
	private boolean isSecure = false;

	/**
	 * Valeur cacheA.
	 */
	private int cacheA;

	/**
	 * Certificate.
	 */
	public CertificateBean() {

		// slot and cacheA stay at 0, and isSecure keeps its field default of false.
		this.x509Certificate = null;
		this.isQCStatements = false;
		this.isPINCaching = false;
		this.certificatePolicies = null;
		this.tokenSerialNumber = null;
	}

	/**
	 * Getter of x509Certificate.
	 * 
	 * @return Certificat du signataire.
	 */
	public X509Certificate getX509Certificate() {
		return this.x509Certificate;
	}

	/**
	 * Setter of x509Certificate.
	 * 
	 * @param x509Certificate
	 *            Certificat du signataire.
	 */
	public void setX509Certificate(X509Certificate x509Certificate) {
		this.x509Certificate = x509Certificate;
	}

	/**
	 * Getter of isQCStatements.
	 * 
	 * @return Presence d'un QCStatemant dans le certificat, <code>true</code>
	 *         si le certificat contient un QCStatement, <code>false</code>
	 *         sinon.
	 */
	public boolean isQCStatements() {
		return this.isQCStatements;
	}

	/**
	 * Setter of isQCStatements.
	 * 
	 * @param isQCStatements
	 *            Presence d'un QCStatemant dans le certificat,
	 *            <code>true</code> si le certificat contient un QCStatement,
	 *            <code>false</code> sinon.
	 */
	public void setQCStatements(boolean isQCStatements) {
		this.isQCStatements = isQCStatements;
	}

	/**
	 * Getter of isPINCaching.
	 * 
	 * @return <code>true</code> si l'utilisateur souhaite garder en cache le
	 *         code PIN <code>false</code> sinon.
	 */
	public boolean isPINCaching() {
		return this.isPINCaching;
	}

	/**
	 * Setter of isPINCaching.
	 * 
	 * @param isPINCaching
	 *            <code>true</code> si l'utilisateur souhaite garder en cache le
	 *            code PIN <code>false</code> sinon.
	 */
	public void setPINCaching(boolean isPINCaching) {
		this.isPINCaching = isPINCaching;
	}

	/**
	 * Getter of tokenSerialNumber.
	 * 
	 * @return Numero de serie de la carte a puce utilisee.
	 */
	public String getTokenSerialNumber() {
		return this.tokenSerialNumber;
	}

	/**
	 * Setter of tokenSerialNumber.
	 * 
	 * @param tokenSerialNumber
	 *            Numero de serie de la carte a puce utilisee.
	 */
	public void setTokenSerialNumber(String tokenSerialNumber) {
		this.tokenSerialNumber = tokenSerialNumber;
	}

	/**
	 * Getter of slot.
	 * 
	 * @return slot
	 */
	public int getSlot() {
		return this.slot;
	}

	/**
	 * Setter of slot.
	 * 
	 * @param slot
	 *            Slot de la carte à puce.
	 */
	public void setSlot(int slot) {
		this.slot = slot;
	}

	/**
	 * Getter of isSecure.
	 * 
	 * @return the isSecure
	 */
	public boolean isSecure() {
		return this.isSecure;
	}

	/**
	 * Setter of isSecure.
	 * 
	 * @param isSecure
	 *            the isSecure to set
	 */
	public void setSecure(boolean isSecure) {
		this.isSecure = isSecure;
	}

	/**
	 * Getter of cacheA.
	 * 
	 * @return cacheA
	 */
	public int getCacheA() {
		return this.cacheA;
	}

	/**
	 * Setter of cacheA.
	 * 
	 * @param cacheA
	 *            cacheA.
	 */
	public void setCacheA(int cacheA) {
		this.cacheA = cacheA;
	}

	/**
	 * Compare deux objets semblable.
	 * 
	 * @param obj
	 *            of type Object compare avec cet objet.
	 * @return boolean True si le certificat, les certificate policies, le cache
	 *         du PIN et le numero de serie du token sont identiques, false sinon.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;

		if (obj instanceof CertificateBean) {
			CertificateBean certificateBean = (CertificateBean) obj;
			// Two beans differing only in slot, isSecure, cacheA or isQCStatements compare as
			// equal.
			if (WlSignerObject.equals(x509Certificate, certificateBean.getX509Certificate()) && WlSignerObject.equals(certificatePolicies, certificateBean.getCertificatePolicies()) && isPINCaching == certificateBean.isPINCaching() && WlSignerObject.equals(tokenSerialNumber, certificateBean.getTokenSerialNumber())) {

				equals = true;
			}
		}

		return equals;
	}

	/**
	 * Generation d'un hashcode par certificat.
	 * 
	 * @return Hashcode du certificat.
	 */
	@Override
	public int hashCode() {
		// Uses a 17/31 accumulation over the fields compared by equals. A null reference adds 0,
		// and the boolean adds 0 when true and 1 when false. With every reference null and the flag
		// true the result is 17*31^4 = 15699857. Non-null fields can make the sum wrap, which is
		// harmless for a hash.
		int result = 17;

		result = 31 * result + ((x509Certificate == null) ? 0 : x509Certificate.hashCode());
		result = 31 * result + ((certificatePolicies == null) ? 0 : certificatePolicies.hashCode());
		result = 31 * result + (isPINCaching ? 0 : 1);
		result = 31 * result + ((tokenSerialNumber == null) ? 0 : tokenSerialNumber.hashCode());

		return result;
	}

	/**
	 * @return <tt>true</tt> si le certificat a le flag keyUsageDigitalSignature
	 *         positionne à true, <tt>false</tt> sinon
	 */
	public boolean isKeyUsageDigitalSignature() {

		// Returns false when no certificate is set.
		boolean isKeyUsageDigitalSignature = false;

		if (x509Certificate != null) {
			
			boolean[] tFlagKeyUsage = x509Certificate.getKeyUsage();
			// A null array means the certificate has no KeyUsage extension; the result then stays
			// false and only an INFO line is logged.
			if (tFlagKeyUsage != null) {
				isKeyUsageDigitalSignature = tFlagKeyUsage[0];
			} else {
				// Cas ou le certificat ne présente pas de keyUsage
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Le certificat " + x509Certificate + " ne contient pas de keyUsage.");
			}
		}

		return isKeyUsageDigitalSignature;
	}

	/**
	 * Setter of certificatePolicies.
	 * @param certificatePolicies
	 * 			Certificate Policies du certificat.
	 */
	public void setCertificatePolicies(List<String> certificatePolicies) {
		this.certificatePolicies = certificatePolicies;
	}

	/**
	 *
	 * @return Certificate Policies du certificat.
	 */
	public List<String> getCertificatePolicies() {
		return this.certificatePolicies;
	}

	/**
	 * Verifie la signature d'un certificat utilisateur a l'aide du certificat
	 * de l'autorite de certification.
	 *
	 * @param certificatAC
	 *            Certificat de l'autorit&eacute; de certificat
	 * @return <code>true</code> si la signature est valide
	 */
	public boolean verifySignatureAC(X509Certificate certificatAC) {

		// A null certificatAC, or an unset x509Certificate, throws NullPointerException, which
		// none of the catches below handle.
		final PublicKey pubKey = certificatAC.getPublicKey();

		boolean bOK = false;
		// Every checked failure below, including a CA that is expired or not yet valid at the
		// current time, is logged and yields false. The CA's validity is checked before the
		// signature.
		try {
			// Check validity
			certificatAC.checkValidity();

			// The algorithm is taken from the user certificate, and the signed bytes are its TBS
			// part, verified with the CA's public key.
			final Signature sig = Signature.getInstance(x509Certificate.getSigAlgName());
			sig.initVerify(pubKey);
			sig.update(x509Certificate.getTBSCertificate());
			bOK = sig.verify(x509Certificate.getSignature());

		} catch (NoSuchAlgorithmException e) {
			WlSignerLog.log("WLS-COR-0079 - La signature du certificat n'est pas valide.", e);

		} catch (InvalidKeyException e) {
			WlSignerLog.log("WLS-COR-0080 - Le certificat de l'autorité de certification n'est pas valide.", e);

		} catch (SignatureException e) {
			WlSignerLog.log("WLS-COR-0079 - La signature du certificat n'est pas valide.", e);

		} catch (CertificateExpiredException e) {
			WlSignerLog.log("WLS-COR-0081 - Le certificat de l'autorité de certification est expiré.", e);

		} catch (CertificateNotYetValidException e) {
			WlSignerLog.log("WLS-COR-0082 - Le certificat de l'autorité de certification n'est pas encore valide.", e);

		} catch (CertificateEncodingException e) {
			WlSignerLog.log("WLS-COR-0083 - Le certificat n'est pas valide.", e);
		}

		return bOK;
	}

	/**
	 * Transforme le certificat en texte.
	 * 
	 * @return Le CN du titulaire et l'organisation de l'emetteur.
	 */
	@Override
	public String toString() {

		// Affichage dans l'IHM : CN, délivré par O

		final StringBuffer stringBuffer = new StringBuffer();

		// x509Certificate must be set, since it is dereferenced without a check. The DN is passed
		// in its string form.
		final String cn = WlSignerString.getChampsFromDN(x509Certificate.getSubjectX500Principal() + "", "cn");
		if (cn != null) {
			stringBuffer.append(cn);
		}
		// The separator is always appended, so a certificate without CN or O still yields text
		// such as ", délivré par ".
		stringBuffer.append(", délivré par ");
		final String o = WlSignerString.getChampsFromDN(x509Certificate.getIssuerX500Principal() + "", "o");
		if (o != null) {
			stringBuffer.append(o);
		}

		return stringBuffer.toString();
	}
}
