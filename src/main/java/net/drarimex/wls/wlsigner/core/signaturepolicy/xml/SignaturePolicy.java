package net.drarimex.wls.wlsigner.core.signaturepolicy.xml;

import java.util.ArrayList;
import java.util.List;

import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.ContextModeEnum;
import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.SignatureAlgorithmEnum;

/**
 * Élément racine <code>signaturePolicy</code> du fichier de la politique de signature, rempli par
 * Castor (introspection, noms XML en « mixed case » : le nom de la propriété Java).
 * 
 * <pre>
 * &lt;signaturePolicy contextMode="SIGNATURE" displayName="..." oid="1.2.250..." signatureAlgorithm="SHA256"&gt;
 *   &lt;attributSignature .../&gt; (0..n, dans l'ordre d'affichage)
 *   &lt;authorityCertification .../&gt; (1..n)
 * &lt;/signaturePolicy&gt;
 * </pre>
 */
public class SignaturePolicy {

	/**
	 * Contexte de signature.
	 */
	private ContextModeEnum contextMode;

	/**
	 * Nom d'affichage de la politique.
	 */
	private String displayName;

	/**
	 * Identifiant (OID) de la politique.
	 */
	private String oid;

	/**
	 * Algorithme de condensat imposé.
	 */
	private SignatureAlgorithmEnum signatureAlgorithm;

	/**
	 * Attributs de signature, dans l'ordre du fichier.
	 */
	private final List<AttributSignature> listAttributSignature = new ArrayList<AttributSignature>();

	/**
	 * Autorités de certification acceptées.
	 */
	private final List<AuthorityCertification> listAuthorityCertification = new ArrayList<AuthorityCertification>();

	/**
	 * @return le contexte de signature
	 */
	public ContextModeEnum getContextMode() {
		return this.contextMode;
	}

	/**
	 * @param contextMode
	 *            le contexte de signature
	 */
	public void setContextMode(ContextModeEnum contextMode) {
		this.contextMode = contextMode;
	}

	/**
	 * @return le nom d'affichage de la politique
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * @param displayName
	 *            le nom d'affichage de la politique
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return l'identifiant (OID) de la politique
	 */
	public String getOid() {
		return this.oid;
	}

	/**
	 * @param oid
	 *            l'identifiant (OID) de la politique
	 */
	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * @return l'algorithme de condensat imposé
	 */
	public SignatureAlgorithmEnum getSignatureAlgorithm() {
		return this.signatureAlgorithm;
	}

	/**
	 * @param signatureAlgorithm
	 *            l'algorithme de condensat imposé
	 */
	public void setSignatureAlgorithm(SignatureAlgorithmEnum signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	/**
	 * @return les attributs de signature, dans l'ordre du fichier
	 */
	public List<AttributSignature> getAttributSignature() {
		return this.listAttributSignature;
	}

	/**
	 * Ajoute un élément <code>attributSignature</code> (appelé par Castor).
	 * 
	 * @param attributSignature
	 *            l'attribut lu
	 */
	public void addAttributSignature(AttributSignature attributSignature) {
		this.listAttributSignature.add(attributSignature);
	}

	/**
	 * @return les autorités de certification acceptées
	 */
	public List<AuthorityCertification> getAuthorityCertification() {
		return this.listAuthorityCertification;
	}

	/**
	 * Ajoute un élément <code>authorityCertification</code> (appelé par Castor).
	 * 
	 * @param authorityCertification
	 *            l'autorité lue
	 */
	public void addAuthorityCertification(AuthorityCertification authorityCertification) {
		this.listAuthorityCertification.add(authorityCertification);
	}
}
