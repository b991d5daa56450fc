package net.drarimex.wls.wlsigner.core.signaturepolicy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;

import org.castor.xml.XMLProperties;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;
import org.xml.sax.InputSource;

import net.drarimex.wls.wlsigner.core.bean.AttributSignatureBean;
import net.drarimex.wls.wlsigner.core.bean.AttributSignatureItemBean;
import net.drarimex.wls.wlsigner.core.bean.AuthorityCertificationBean;
import net.drarimex.wls.wlsigner.core.bean.DistinguishedNameBean;
import net.drarimex.wls.wlsigner.core.bean.SignaturePolicyBean;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.constants.ContextSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.TypeAttributSignatureEnum;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.CryptoException;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.Sha256;
import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.AttributSignature;
import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.AttributSignatureItem;
import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.AuthorityCertification;
import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.SignaturePolicy;
import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.SignatureAlgorithmEnum;
import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.TypeAttributEnum;
import net.drarimex.wls.wlsigner.tools.WlSignerBase64Util;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;

/**
 * Chargement de la politique de signature : le fichier <code>politique_signature.xml</code> du
 * dossier de l'application est lu par Castor, vérifié puis rangé dans un
 * {@link SignaturePolicyBean}.
 */
public final class SignaturePolicyController {

	/**
	 * Nom du fichier de la politique, dans le dossier de l'application.
	 */
	private static final String FILE_NAME = "politique_signature.xml";

	/**
	 * Forme d'un OID : des entiers séparés par des points, le premier valant 0, 1 ou 2.
	 */
	private static final String OID_PATTERN = "[0-2](\\.(0|[1-9][0-9]*))+";

	/**
	 * Instance unique.
	 */
	private static SignaturePolicyController instance;

	/**
	 * La politique chargée, <code>null</code> avant le chargement.
	 */
	private volatile SignaturePolicyBean signaturePolicy;

	/**
	 * Constructeur privé (singleton).
	 */
	private SignaturePolicyController() {
	}

	/**
	 * @return l'instance unique du contrôleur
	 */
	public static synchronized SignaturePolicyController getInstance() {
		if (instance == null) {
			instance = new SignaturePolicyController();
		}
		return instance;
	}

	/**
	 * Lit, vérifie et garde la politique de signature du dossier de l'application. En cas
	 * d'erreur, la politique chargée auparavant est gardée.
	 * 
	 * @param urlCodeBase
	 *            l'URL (décodée) du dossier qui contient l'application
	 * @throws SignaturePolicyException
	 *             ERROR_LOAD_FILE_SIGNATURE_POLICY si le fichier ne peut être lu,
	 *             ERROR_LOAD_DATA_SIGNATURE_POLICY si son contenu n'est pas une politique,
	 *             ERROR_CONFORMITY_SIGNATURE_POLICY si la politique n'est pas conforme
	 */
	public void loadSignaturePolicy(URL urlCodeBase) throws SignaturePolicyException {
		final byte[] content = readFile(urlCodeBase);
		final SignaturePolicy policy = unmarshal(content);
		final SignaturePolicyBean bean = new SignaturePolicyBean();

		checkConformity(policy.getContextMode() != null, "le contexte de signature est absent");
		checkConformity(policy.getOid() != null && policy.getOid().trim().matches(OID_PATTERN),
				"l'OID de la politique est absent ou invalide");
		// La signature XAdES de l'application utilise SHA-256 et déclare ainsi le condensat de la
		// politique.
		checkConformity(policy.getSignatureAlgorithm() == SignatureAlgorithmEnum.SHA256,
				"l'algorithme de signature doit être SHA256");
		bean.setContextSignature(ContextSignatureEnum.valueOf(policy.getContextMode().name()));
		bean.setOid(policy.getOid().trim());
		bean.setDisplayName(policy.getDisplayName());
		bean.setMapAttributSignature(toMapAttributSignature(policy.getAttributSignature()));
		bean.setListAuthorityCertification(toListAuthorityCertification(policy.getAuthorityCertification()));
		bean.setSignature(digest(content));
		bean.setCacheB(WlSignerBase64Util.randomMask());

		this.signaturePolicy = bean;
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Politique de signature chargée [oid:"
				+ bean.getOid() + ", attributs:" + bean.getMapAttributSignature().keySet() + "]");
	}

	/**
	 * @return la politique chargée, <code>null</code> avant le chargement
	 */
	public SignaturePolicyBean getSignaturePolicy() {
		return this.signaturePolicy;
	}

	/**
	 * Cherche un attribut de la politique par son code.
	 * 
	 * @param code
	 *            le code de l'attribut (voir AttributSignatureEnum), comparé au nom de l'attribut
	 *            sans tenir compte de la casse
	 * @return l'attribut, ou <code>null</code> si la politique n'en a pas de ce nom
	 */
	public AttributSignatureBean getAttributeByCode(String code) {
		final SignaturePolicyBean policy = this.signaturePolicy;

		if (policy != null) {
			for (AttributSignatureBean attribut : policy.getMapAttributSignature().values()) {
				if (attribut.getName().equalsIgnoreCase(code)) {
					return attribut;
				}
			}
		}
		return null;
	}

	/**
	 * Lit le fichier de la politique dans le dossier de l'application.
	 */
	private static byte[] readFile(URL urlCodeBase) throws SignaturePolicyException {
		try (InputStream in = "file".equals(urlCodeBase.getProtocol())
				? new FileInputStream(new File(urlCodeBase.getPath(), FILE_NAME))
				: new URL(urlCodeBase, FILE_NAME).openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			final String message = "Impossible de lire la politique de signature " + FILE_NAME + " dans " + urlCodeBase;
			WlSignerLog.log("WLS-COR-0260 - " + message + ".", e);
			throw new SignaturePolicyException(message, e, CodeErrorEnum.ERROR_LOAD_FILE_SIGNATURE_POLICY);
		}
	}

	/**
	 * Lit le contenu XML de la politique avec Castor, par introspection des classes de
	 * core.signaturepolicy.xml (noms XML identiques aux noms des propriétés Java).
	 */
	private static SignaturePolicy unmarshal(byte[] content) throws SignaturePolicyException {
		try {
			final XMLContext context = new XMLContext();
			context.setProperty(XMLProperties.XML_NAMING, "mixed");
			// Un élément ou un attribut inconnu (faute de frappe) est une erreur, et non ignoré.
			context.setProperty(XMLProperties.LENIENT_INTROSPECTED_ELEMENT_STRICTNESS, false);
			final Unmarshaller unmarshaller = context.createUnmarshaller();
			unmarshaller.setClass(SignaturePolicy.class);
			unmarshaller.setIgnoreExtraAttributes(false);
			unmarshaller.setIgnoreExtraElements(false);
			return (SignaturePolicy) unmarshaller.unmarshal(new InputSource(new ByteArrayInputStream(content)));
		} catch (MarshalException | ValidationException | IllegalArgumentException e) {
			final String message = "Le contenu de la politique de signature " + FILE_NAME + " est invalide";
			WlSignerLog.log("WLS-COR-0261 - " + message + ".", e);
			throw new SignaturePolicyException(message, e, CodeErrorEnum.ERROR_LOAD_DATA_SIGNATURE_POLICY);
		}
	}

	/**
	 * Range les attributs par nom, dans l'ordre du fichier.
	 */
	private static LinkedHashMap<String, AttributSignatureBean> toMapAttributSignature(List<AttributSignature> listAttribut)
			throws SignaturePolicyException {
		final LinkedHashMap<String, AttributSignatureBean> map = new LinkedHashMap<String, AttributSignatureBean>();

		for (AttributSignature attribut : listAttribut) {
			final String name = attribut.getName() == null ? "" : attribut.getName().trim();
			checkConformity(!name.isEmpty() && attribut.getType() != null,
					"un attribut de signature n'a pas de nom ou de type [name:" + name + "]");
			checkConformity(!map.containsKey(name), "l'attribut de signature " + name + " est déclaré deux fois");
			checkConformity(attribut.getType() != TypeAttributEnum.LIST || !attribut.getItem().isEmpty(),
					"l'attribut de signature " + name + " de type LIST n'a aucune valeur");

			final AttributSignatureBean bean = new AttributSignatureBean();
			final List<AttributSignatureItemBean> listItem = new ArrayList<AttributSignatureItemBean>();
			for (AttributSignatureItem item : attribut.getItem()) {
				listItem.add(new AttributSignatureItemBean(item.getValue()));
			}
			bean.setName(name);
			bean.setDisplayName(attribut.getDisplayName());
			bean.setTypeAttribut(TypeAttributSignatureEnum.valueOf(attribut.getType().name()));
			bean.setReadOnly(attribut.isReadOnly());
			bean.setOptional(attribut.isOptional());
			bean.setValDefault(attribut.getValDefault());
			bean.setDescription(attribut.getDescription());
			bean.setListItem(listItem);
			map.put(name, bean);
		}
		return map;
	}

	/**
	 * Lit les autorités de certification acceptées (au moins une, chacune avec un certificat
	 * X.509 valide).
	 */
	private static List<AuthorityCertificationBean> toListAuthorityCertification(List<AuthorityCertification> listAuthority)
			throws SignaturePolicyException {
		final List<AuthorityCertificationBean> list = new ArrayList<AuthorityCertificationBean>();

		checkConformity(!listAuthority.isEmpty(), "aucune autorité de certification n'est acceptée");
		for (AuthorityCertification authority : listAuthority) {
			final X509Certificate certificate;
			try {
				checkConformity(authority.getCertificate() != null, "une autorité de certification n'a pas de certificat");
				final byte[] der = Base64.getMimeDecoder().decode(authority.getCertificate());
				certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
						.generateCertificate(new ByteArrayInputStream(der));
			} catch (CertificateException | IllegalArgumentException e) {
				final String message = "Le certificat d'une autorité de certification de la politique de signature est invalide";
				WlSignerLog.log("WLS-COR-0262 - " + message + ".", e);
				throw new SignaturePolicyException(message, e, CodeErrorEnum.ERROR_CONFORMITY_SIGNATURE_POLICY);
			}
			final AuthorityCertificationBean bean = new AuthorityCertificationBean();
			bean.setCertificate(certificate);
			bean.setDn(new DistinguishedNameBean(certificate.getSubjectX500Principal().getName()));
			bean.setQCStatements(authority.isQcStatements());
			bean.setPINCaching(authority.isPinCaching());
			list.add(bean);
		}
		return list;
	}

	/**
	 * Condensat SHA-256 du fichier de la politique.
	 */
	private static byte[] digest(byte[] content) throws SignaturePolicyException {
		try {
			return HexFormat.of().parseHex(Sha256.getBytesDigestString(content));
		} catch (CryptoException e) {
			final String message = "Impossible de calculer le condensat de la politique de signature";
			WlSignerLog.log("WLS-COR-0263 - " + message + ".", e);
			throw new SignaturePolicyException(message, e, CodeErrorEnum.ERROR_LOAD_FILE_SIGNATURE_POLICY);
		}
	}

	/**
	 * Lève ERROR_CONFORMITY_SIGNATURE_POLICY si une règle de la politique n'est pas respectée.
	 */
	private static void checkConformity(boolean respected, String rule) throws SignaturePolicyException {
		if (!respected) {
			final String message = "La politique de signature n'est pas conforme : " + rule;
			WlSignerLog.log("WLS-COR-0264 - " + message + ".");
			throw new SignaturePolicyException(message, CodeErrorEnum.ERROR_CONFORMITY_SIGNATURE_POLICY);
		}
	}

}
