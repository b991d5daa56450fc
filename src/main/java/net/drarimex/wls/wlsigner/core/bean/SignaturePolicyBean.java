package net.drarimex.wls.wlsigner.core.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.drarimex.wls.wlsigner.core.constants.ContextSignatureEnum;

/**
 * Politique de signature charg&eacute;e depuis le fichier <code>politique_signature.xml</code>.
 */
public class SignaturePolicyBean {

	/**
	 * Masque (non nul) appliqu&eacute; au code PIN gard&eacute; en cache.
	 */
	private int cacheB;

	/**
	 * Nom d'affichage de la politique.
	 */
	private String displayName;

	/**
	 * Identifiant (OID) de la politique.
	 */
	private String oid;

	/**
	 * Condensat SHA-256 du fichier de la politique.
	 */
	private byte[] signature;

	/**
	 * Contexte de signature.
	 */
	private ContextSignatureEnum contextSignature;

	/**
	 * Attributs de signature par nom, dans l'ordre du fichier.
	 */
	private LinkedHashMap<String, AttributSignatureBean> mapAttributSignature;

	/**
	 * Autorit&eacute;s de certification accept&eacute;es.
	 */
	private List<AuthorityCertificationBean> listAuthorityCertification;

	/**
	 * @return le masque (non nul) appliqu&eacute; au code PIN gard&eacute; en cache
	 */
	public int getCacheB() {
		return this.cacheB;
	}

	/**
	 * @param cacheB
	 *            le masque (non nul) appliqu&eacute; au code PIN gard&eacute; en cache
	 */
	public void setCacheB(int cacheB) {
		this.cacheB = cacheB;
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
	 * @return le condensat SHA-256 du fichier de la politique
	 */
	public byte[] getSignature() {
		return this.signature;
	}

	/**
	 * @param signature
	 *            le condensat SHA-256 du fichier de la politique
	 */
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	/**
	 * @return le contexte de signature
	 */
	public ContextSignatureEnum getContextSignature() {
		return this.contextSignature;
	}

	/**
	 * @param contextSignature
	 *            le contexte de signature
	 */
	public void setContextSignature(ContextSignatureEnum contextSignature) {
		this.contextSignature = contextSignature;
	}

	/**
	 * @return les attributs de signature par nom, dans l'ordre du fichier
	 */
	public Map<String, AttributSignatureBean> getMapAttributSignature() {
		return this.mapAttributSignature;
	}

	/**
	 * @param mapAttributSignature
	 *            les attributs de signature par nom, dans l'ordre du fichier
	 */
	public void setMapAttributSignature(LinkedHashMap<String, AttributSignatureBean> mapAttributSignature) {
		this.mapAttributSignature = mapAttributSignature;
	}

	/**
	 * @return les autorit&eacute;s de certification accept&eacute;es
	 */
	public List<AuthorityCertificationBean> getListAuthorityCertification() {
		return this.listAuthorityCertification;
	}

	/**
	 * @param listAuthorityCertification
	 *            les autorit&eacute;s de certification accept&eacute;es
	 */
	public void setListAuthorityCertification(List<AuthorityCertificationBean> listAuthorityCertification) {
		this.listAuthorityCertification = listAuthorityCertification;
	}
}
