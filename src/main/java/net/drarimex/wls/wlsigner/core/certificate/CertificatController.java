package net.drarimex.wls.wlsigner.core.certificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.drarimex.wls.wlsigner.core.CertificateSmartCardAbsentException;
import net.drarimex.wls.wlsigner.core.PKCS11NotValidException;
import net.drarimex.wls.wlsigner.core.bean.AuthorityCertificationBean;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.bean.SignaturePolicyBean;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardController;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.nativelibrary.pkcs11.P11SigLibController;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyController;
import net.drarimex.wls.wlsigner.tools.WlSignerBase64Util;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;

/**
 * Certificats de la carte à puce : librairies PKCS#11, certificats acceptés par la politique de
 * signature et certificat choisi pour signer.
 */
public final class CertificatController {

	/**
	 * Provider de lecture de la carte (voir SmartCardController).
	 */
	private static final String SMART_CARD_PROVIDER = "PKCS11";

	/**
	 * Instance unique.
	 */
	private static CertificatController instance;

	/**
	 * Librairie PKCS#11 de la carte donnée au lancement, <code>null</code> pour la librairie
	 * embarquée.
	 */
	private volatile String libraryPKCS11;

	/**
	 * Certificat choisi pour signer.
	 */
	private volatile CertificateBean certificateSelected;

	/**
	 * Constructeur privé (singleton).
	 */
	private CertificatController() {
	}

	/**
	 * @return l'instance unique du contrôleur
	 */
	public static synchronized CertificatController getInstance() {
		if (instance == null) {
			instance = new CertificatController();
		}
		return instance;
	}

	/**
	 * @param p11Lib
	 *            chemin de la librairie PKCS#11 de la carte (-p11lib), <code>null</code> pour la
	 *            librairie embarquée
	 */
	public void setLibraryPKCS11(String p11Lib) {
		this.libraryPKCS11 = p11Lib;
	}

	/**
	 * @return le chemin de la librairie PKCS#11 de la carte : celle donnée au lancement, sinon la
	 *         librairie embarquée, ou <code>null</code> si celle-ci ne peut être installée
	 */
	public String getLibraryPKCS11() {
		if (this.libraryPKCS11 != null) {
			return this.libraryPKCS11;
		}
		try {
			return P11SigLibController.getInstance().getPathLib();
		} catch (PKCS11NotValidException e) {
			WlSignerLog.log("WLS-COR-0270 - La librairie PKCS#11 embarquée ne peut être installée.", e);
			return null;
		}
	}

	/**
	 * @return le chemin de la librairie PKCS#11 embarquée, utilisée pour signer
	 * @throws SmartCardException
	 *             si la librairie embarquée ne peut être installée
	 */
	public String getLibraryForSigning() throws SmartCardException {
		try {
			return P11SigLibController.getInstance().getPathLib();
		} catch (PKCS11NotValidException e) {
			WlSignerLog.log("WLS-COR-0270 - La librairie PKCS#11 embarquée ne peut être installée.", e);
			throw new SmartCardException("La librairie de signature embarquée ne peut être installée.", e);
		}
	}

	/**
	 * Liste les certificats de la carte émis par une autorité de certification de la politique de
	 * signature et dont l'usage permet la signature. Chacun reçoit les indicateurs QCStatements
	 * et cache du code PIN de son autorité et un masque cacheA aléatoire non nul.
	 * 
	 * @return les certificats acceptés, au moins un
	 * @throws CertificateSmartCardAbsentException
	 *             si la carte ne peut être lue ou si aucun certificat n'est accepté
	 */
	public List<CertificateBean> getFilteredCertificateBean() throws CertificateSmartCardAbsentException {
		final SignaturePolicyBean policy = SignaturePolicyController.getInstance().getSignaturePolicy();
		final List<AuthorityCertificationBean> listAuthority = policy == null
				? Collections.<AuthorityCertificationBean>emptyList() : policy.getListAuthorityCertification();
		final List<CertificateBean> listFiltered = new ArrayList<CertificateBean>();
		final List<CertificateBean> listCard;

		try {
			listCard = listCertificateBean();
		} catch (SmartCardException e) {
			WlSignerLog.log("WLS-COR-0271 - Impossible de lire les certificats de la carte.", e);
			throw new CertificateSmartCardAbsentException("Impossible de lire les certificats de la carte.", e,
					CodeErrorEnum.ERROR_NONE_CERTIFICATE);
		}
		for (CertificateBean certificate : listCard) {
			for (AuthorityCertificationBean authority : listAuthority) {
				if (certificate.isKeyUsageDigitalSignature() && certificate.verifySignatureAC(authority.getCertificate())) {
					certificate.setQCStatements(authority.isQCStatements());
					certificate.setPINCaching(Boolean.TRUE.equals(authority.isPINCaching()));
					certificate.setCacheA(WlSignerBase64Util.randomMask());
					listFiltered.add(certificate);
					break;
				}
			}
		}
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, listFiltered.size() + " certificat(s) accepté(s) sur "
				+ listCard.size() + " certificat(s) de la carte");
		if (listFiltered.isEmpty()) {
			WlSignerLog.log("WLS-COR-0272 - Aucun certificat de la carte n'est accepté par la politique de signature.");
			throw new CertificateSmartCardAbsentException("Aucun certificat de la carte n'est accepté par la politique de signature.",
					CodeErrorEnum.ERROR_NONE_CERTIFICATE);
		}
		return listFiltered;
	}

	/**
	 * @param certificateBean
	 *            le certificat choisi pour signer (un de ceux de getFilteredCertificateBean)
	 */
	public void setCertificateSelected(CertificateBean certificateBean) {
		this.certificateSelected = certificateBean;
	}

	/**
	 * Relit la carte et rend le certificat choisi s'il s'y trouve toujours (son slot est mis à
	 * jour).
	 * 
	 * @return le certificat choisi pour signer
	 * @throws CertificateSmartCardAbsentException
	 *             si aucun certificat n'a été choisi ou s'il n'est plus sur la carte
	 * @throws SmartCardException
	 *             si la carte ne peut être lue
	 */
	public CertificateBean getCertificateSelected() throws CertificateSmartCardAbsentException, SmartCardException {
		final CertificateBean selected = this.certificateSelected;

		if (selected == null) {
			throw new CertificateSmartCardAbsentException("Aucun certificat n'a été choisi.", CodeErrorEnum.ERROR_NONE_CERTIFICATE);
		}
		for (CertificateBean certificate : listCertificateBean()) {
			if (certificate.getX509Certificate().equals(selected.getX509Certificate())) {
				selected.setSlot(certificate.getSlot());
				selected.setSecure(certificate.isSecure());
				return selected;
			}
		}
		WlSignerLog.log("WLS-COR-0273 - Le certificat choisi n'est plus sur la carte [certificat:{0}].", selected);
		throw new CertificateSmartCardAbsentException("Le certificat choisi n'est plus sur la carte.",
				CodeErrorEnum.ERROR_NONE_CERTIFICATE);
	}

	/**
	 * Lit les certificats de la carte par PKCS#11.
	 */
	private List<CertificateBean> listCertificateBean() throws SmartCardException {
		// Sans librairie, la lecture ne doit pas appeler le module natif avec un chemin nul.
		if (getLibraryPKCS11() == null) {
			throw new SmartCardException("Aucune librairie PKCS#11 n'est disponible pour lire la carte.");
		}
		return SmartCardController.getInstance().newInstance(SMART_CARD_PROVIDER).getListCertificateBean();
	}

}
