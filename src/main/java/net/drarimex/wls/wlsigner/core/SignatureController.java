package net.drarimex.wls.wlsigner.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.Security;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import net.drarimex.wls.wlsigner.core.bean.AnomalyBean;
import net.drarimex.wls.wlsigner.core.bean.AttributSignatureBean;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.bean.ParameterSignatureBean;
import net.drarimex.wls.wlsigner.core.bean.SignaturePolicyBean;
import net.drarimex.wls.wlsigner.core.certificate.CertificatController;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardException;
import net.drarimex.wls.wlsigner.core.constants.AttributSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.constants.ContextSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.TypeAttributSignatureEnum;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.CryptoException;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.Sha256;
import net.drarimex.wls.wlsigner.core.nativelibrary.xades.XadesController;
import net.drarimex.wls.wlsigner.core.nativelibrary.xades.XadesException;
import net.drarimex.wls.wlsigner.core.parameter.ParameterController;
import net.drarimex.wls.wlsigner.core.parameter.ParameterException;
import net.drarimex.wls.wlsigner.core.report.ReportException;
import net.drarimex.wls.wlsigner.core.report.xml.DocumentRapport;
import net.drarimex.wls.wlsigner.core.report.xml.Rapport;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyController;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyException;
import net.drarimex.wls.wlsigner.tools.WlSignerDate;
import net.drarimex.wls.wlsigner.tools.WlSignerDirectory;
import net.drarimex.wls.wlsigner.tools.WlSignerFile;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerString;
import net.drarimex.wls.wlsigner.tools.connection.Connection;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionController;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionException;
import net.drarimex.wls.wlsigner.tools.file.FileException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Controleur central de la signature : lancement (log, paramètres, politique, librairie
 * PKCS#11), téléchargement des documents, contrôle des saisies, signature des documents
 * sélectionnés, puis rapport, dépôt des résultats et du log, et retour vers la page appelante.
 */
public final class SignatureController {

	/** Nom du rapport de signature dans le répertoire de travail. */
	private static final String NOM_RAPPORT = "rapport.xml";

	/** Suffixe de la signature XAdES détachée, écrite à côté de la copie locale du document. */
	private static final String SUFFIXE_SIGNATURE = ".xml";

	/** Code retour PKCS#11 d'un code PIN faux. */
	private static final long CKR_PIN_INCORRECT = 0xA0L;

	/** Code retour PKCS#11 d'un code PIN bloqué. */
	private static final long CKR_PIN_LOCKED = 0xA4L;

	/** Provider PKCS#11 installé pour le certificat client HTTPS (voir ConnectionHttps). */
	private static final String PROVIDER_PKCS11_HTTPS = "SunPKCS11-PKCS11";

	/** Libellé d'anomalie d'un attribut obligatoire non saisi. */
	private static final String ANOMALIE_OBLIGATOIRE = "Le champ « {0} » est obligatoire.";

	/** Libellé d'anomalie d'une date mal saisie. */
	private static final String ANOMALIE_DATE = "Le champ « {0} » doit contenir une date valide au format {1}.";

	/** Libellé de la date et heure de signature. */
	private static final String LIBELLE_SIGNING_TIME = "Date et heure de signature";

	/** Instance unique. */
	private static SignatureController instance;

	/** Documents des paramètres, préparés par selectDocuments (jamais null). */
	private volatile List<DocumentBean> listDocumentBean = new ArrayList<DocumentBean>();

	/** Documents de la tentative de signature en cours, fixés par initLimitSignature. */
	private volatile List<DocumentBean> listDocumentToSign = new ArrayList<DocumentBean>();

	/** Demande d'arrêt du téléchargement des documents. */
	private volatile boolean stopLoadDocument;

	/** Statut global de la signature, reporté dans le rapport. */
	private volatile StatusReportEnum statusReportEnum;

	/** URL appelée en fin d'application hors applet (null : aucune). */
	private volatile String urlCallback;

	/** Date et heure de signature saisies (motif IHM), relevées au contrôle des saisies. */
	private volatile String signingTime;

	/** URL du dernier rapport généré. */
	private volatile URL urlRapport;

	/**
	 * Constructeur privé : singleton.
	 */
	private SignatureController() {
	}

	/**
	 * @return l'instance unique
	 */
	public static synchronized SignatureController getInstance() {
		if (instance == null) {
			instance = new SignatureController();
		}
		return instance;
	}

	// ------------------------------------------------------------------ Lancement

	/**
	 * Initialisation du fichier de log.
	 */
	public void initLog() {
		WlSignerLog.initLog();
	}

	/**
	 * Définit la librairie PKCS#11 du certificat client des connexions HTTPS.
	 * 
	 * @param p11Lib
	 *            la librairie de la carte (null : pas d'authentification client)
	 */
	public void definePKCS11forHTTPS(String p11Lib) {
		ConnectionController.getInstance().setPathP11Lib(p11Lib);
	}

	/**
	 * Chargement des paramètres téléchargés depuis une URL.
	 * 
	 * @param urlParam
	 *            URL des paramètres
	 * @param crc
	 *            empreinte SHA-256 attendue des paramètres
	 * @param urlCallback
	 *            URL appelée en fin d'application hors applet (null : aucune)
	 * @throws ParameterException
	 *             si les paramètres ne peuvent pas être chargés ou sont altérés
	 */
	public void loadParam(URL urlParam, String crc, String urlCallback) throws ParameterException {
		ParameterController.getInstance().loadParam(urlParam, crc);
		this.urlCallback = urlCallback;
	}

	/**
	 * Chargement des paramètres donnés sous forme de texte.
	 * 
	 * @param stringParam
	 *            texte des paramètres
	 * @param crc
	 *            empreinte SHA-256 attendue des paramètres
	 * @param urlCallback
	 *            URL appelée en fin d'application hors applet (null : aucune)
	 * @throws ParameterException
	 *             si les paramètres ne peuvent pas être lus ou sont altérés
	 */
	public void loadParam(String stringParam, String crc, String urlCallback) throws ParameterException {
		ParameterController.getInstance().loadParam(stringParam, crc);
		this.urlCallback = urlCallback;
	}


	/**
	 * Chargement de la politique de signature, placée dans le répertoire de l'application. Les
	 * valeurs par défaut des attributs données par les paramètres remplacent celles de la
	 * politique.
	 * 
	 * @param urlCodeBase
	 *            URL du répertoire de l'application
	 * @throws SignaturePolicyException
	 *             si la politique ne peut pas être chargée ou n'est pas conforme
	 */
	public void loadSignaturePolicy(URL urlCodeBase) throws SignaturePolicyException {
		SignaturePolicyController.getInstance().loadSignaturePolicy(urlCodeBase);
		ParameterSignatureBean parameterSignatureBean = getParamSignature();
		if (parameterSignatureBean != null && parameterSignatureBean.getListDefaultValueOfAttributSignature() != null) {
			for (AttributSignatureBean defaut : parameterSignatureBean.getListDefaultValueOfAttributSignature()) {
				AttributSignatureBean attribut = SignaturePolicyController.getInstance().getAttributeByCode(
						defaut.getName());
				if (attribut != null) {
					attribut.setValDefault(defaut.getValDefault());
				}
			}
		}
	}

	/**
	 * Définit la librairie PKCS#11 de la carte.
	 * 
	 * @param p11Lib
	 *            la librairie donnée au lancement (null : la librairie embarquée)
	 */
	public void initPathLibraryPKCS11(String p11Lib) {
		CertificatController.getInstance().setLibraryPKCS11(p11Lib);
	}

	/**
	 * Prépare la liste des documents des paramètres : aucun n'est encore téléchargé ni signé.
	 */
	public void selectDocuments() {
		List<DocumentBean> listDocument = getParamSignature().getListDocument();
		List<DocumentBean> list = new ArrayList<DocumentBean>();
		if (listDocument != null) {
			list.addAll(listDocument);
		}
		for (DocumentBean documentBean : list) {
			documentBean.setStatusDocumentEnum(StatusDocumentEnum.NOT_YET_UPLOAD);
			documentBean.setStatusSignatureEnum(StatusSignatureEnum.NOT_SIGNED);
		}
		stopLoadDocument = false;
		listDocumentToSign = new ArrayList<DocumentBean>();
		listDocumentBean = list;
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, list.size() + " document(s) à télécharger.");
	}

	// ------------------------------------------------------------------ Documents

	/**
	 * Télécharge chaque document dans le répertoire de travail, sous le chemin de son URL, et lui
	 * donne son statut (ce qui prévient les listeners de la fenêtre). S'arrête sur
	 * setStopLoadDocument.
	 * 
	 * @throws SignatureException
	 *             si le répertoire de travail n'est pas disponible
	 */
	public void loadDocuments() throws SignatureException {
		File directory;
		try {
			directory = new File(WlSignerDirectory.tempDirectory());
		} catch (FileException e) {
			WlSignerLog.log("WLS-COR-0300 - Répertoire de travail indisponible pour les documents.", e);
			throw new SignatureException(e.getMessage(), e, CodeErrorEnum.ERROR_LOAD_DOCUMENT);
		}
		for (DocumentBean documentBean : listDocumentBean) {
			if (stopLoadDocument) {
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Arrêt du téléchargement des documents.");
				break;
			}
			StatusDocumentEnum status = downloadDocument(directory, documentBean);
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO,
					"Téléchargement du document " + documentBean.getId() + " : " + status);
			documentBean.setStatusDocumentEnum(status);
		}
	}

	/**
	 * Télécharge un document et contrôle, dans l'ordre : code retour, type, taille et empreinte.
	 * 
	 * @return le statut du document
	 */
	private StatusDocumentEnum downloadDocument(File directory, DocumentBean documentBean) {
		Connection connection = null;
		try {
			connection = ConnectionController.getInstance().getConnection(documentBean.getUrlDocument());
			Integer responseCode = connection.getResponseCode();
			if (responseCode == null || connection.isError4XXor5XX(responseCode)) {
				WlSignerLog.log("WLS-COR-0301 - Téléchargement refusé [document:{0}, code:{1}].", documentBean.getId(),
						responseCode);
				return StatusDocumentEnum.ERROR_UPLOAD;
			}
			if (!isTypeExpected(connection.getContentType(), documentBean)) {
				WlSignerLog.log("WLS-COR-0302 - Type de document inattendu [document:{0}, type:{1}].",
						documentBean.getId(), connection.getContentType());
				return StatusDocumentEnum.ERROR_FORMAT;
			}
			File file = new File(directory, documentBean.getUrlDocument().getFile());
			long nbBytes;
			try (InputStream inputStream = connection.getDataInputStream();
					OutputStream outputStream = FileUtils.openOutputStream(file)) {
				nbBytes = IOUtils.copyLarge(inputStream, outputStream);
			}
			Long contentLength = connection.getContentLength();
			if (contentLength != null && contentLength.longValue() != nbBytes) {
				WlSignerLog.log("WLS-COR-0303 - Taille du document inattendue [document:{0}, annoncée:{1}, reçue:{2}].",
						documentBean.getId(), contentLength, nbBytes);
				return StatusDocumentEnum.ERROR_LENGTH;
			}
			try {
				Sha256.checkIntegrityFile(file.getPath(), documentBean.getCrc());
			} catch (CryptoException e) {
				WlSignerLog.log("WLS-COR-0304 - Empreinte du document différente des paramètres [document:{0}].", e,
						documentBean.getId());
				return StatusDocumentEnum.ERROR_INVARIANCE;
			}
			documentBean.setUrlDocumentLocal(WlSignerFile.buildFileURL(file.getPath()));
			return StatusDocumentEnum.SUCCES_UPLOAD;
		} catch (ConnectionException | IOException | FileException | RuntimeException e) {
			WlSignerLog.log("WLS-COR-0305 - Erreur au téléchargement du document [document:{0}].", e,
					documentBean.getId());
			return StatusDocumentEnum.ERROR_UPLOAD;
		} finally {
			if (connection != null) {
				connection.disConnect();
			}
		}
	}

	/**
	 * @return true si le type annoncé par le serveur (sans ses paramètres) est le type MIME du
	 *         document
	 */
	private boolean isTypeExpected(String contentType, DocumentBean documentBean) {
		if (contentType == null || documentBean.getTypeMIMEFile() == null) {
			return false;
		}
		String type = contentType.split(";")[0].trim();
		return type.equalsIgnoreCase(documentBean.getTypeMIMEFile().getTypeMime());
	}

	/**
	 * Arrête le téléchargement des documents (fermeture de la fenêtre).
	 */
	public void setStopLoadDocument() {
		stopLoadDocument = true;
	}

	/**
	 * @return true si tous les documents sont téléchargés sans erreur
	 */
	public boolean checkDownloadDocuments() {
		return countDocumentDownloadSuccess() == listDocumentBean.size();
	}

	/**
	 * @return true si un document attend encore son téléchargement
	 */
	public boolean isDocumentNotYetDownload() {
		for (DocumentBean documentBean : listDocumentBean) {
			if (StatusDocumentEnum.NOT_YET_UPLOAD.equals(documentBean.getStatusDocument())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true si au moins un document téléchargé est sélectionné
	 */
	public boolean isDocumentSelected() {
		for (DocumentBean documentBean : listDocumentBean) {
			if (isToSign(documentBean)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true si tous les documents téléchargés ou en attente de téléchargement sont
	 *         sélectionnés (et qu'il y en a au moins un)
	 */
	public boolean isAllSuccesUploadDocumentSelected() {
		boolean found = false;
		for (DocumentBean documentBean : listDocumentBean) {
			if (StatusDocumentEnum.SUCCES_UPLOAD.equals(documentBean.getStatusDocument())
					|| StatusDocumentEnum.NOT_YET_UPLOAD.equals(documentBean.getStatusDocument())) {
				if (!documentBean.isSelected()) {
					return false;
				}
				found = true;
			}
		}
		return found;
	}

	/**
	 * @return true si le document est sélectionné et téléchargé sans erreur
	 */
	private boolean isToSign(DocumentBean documentBean) {
		return documentBean.isSelected() && StatusDocumentEnum.SUCCES_UPLOAD.equals(documentBean.getStatusDocument());
	}

	/**
	 * @return le nombre de documents téléchargés sans erreur
	 */
	public int countDocumentDownloadSuccess() {
		int count = 0;
		for (DocumentBean documentBean : listDocumentBean) {
			if (StatusDocumentEnum.SUCCES_UPLOAD.equals(documentBean.getStatusDocument())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return le nombre de documents sélectionnés
	 */
	public int countDocumentSelected() {
		int count = 0;
		for (DocumentBean documentBean : listDocumentBean) {
			if (documentBean.isSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return le nombre de documents signés et déposés sans erreur
	 */
	public int countDocumentSigned() {
		int count = 0;
		for (DocumentBean documentBean : listDocumentBean) {
			if (StatusSignatureEnum.SIGNED.equals(documentBean.getStatusSignatureEnum())
					&& !StatusDocumentEnum.ERROR_SUBMIT.equals(documentBean.getStatusDocument())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return le nombre de documents non signés
	 */
	public int countDocumentUnsigned() {
		int count = 0;
		for (DocumentBean documentBean : listDocumentBean) {
			if (!StatusSignatureEnum.SIGNED.equals(documentBean.getStatusSignatureEnum())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return le nombre de documents sélectionnés déjà traités : signés ou en erreur de signature
	 */
	public int countDocumentSignedUnsigned() {
		int count = 0;
		for (DocumentBean documentBean : listDocumentBean) {
			if (documentBean.isSelected() && (StatusSignatureEnum.SIGNED.equals(documentBean.getStatusSignatureEnum())
					|| StatusSignatureEnum.ERROR_SIGNED.equals(documentBean.getStatusSignatureEnum()))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Remplit un modèle de libellé : <code>{0}</code> = documents sélectionnés, <code>{1}</code> =
	 * documents de la liste, <code>{2}</code> = documents téléchargés sans erreur. Le remplacement
	 * est littéral (les apostrophes du texte restent telles quelles).
	 * 
	 * @param template
	 *            le modèle
	 * @return le libellé
	 */
	public String replaceTextLabelNbDocumentSelected(String template) {
		return template.replace("{0}", String.valueOf(countDocumentSelected()))
				.replace("{1}", String.valueOf(listDocumentBean.size()))
				.replace("{2}", String.valueOf(countDocumentDownloadSuccess()));
	}

	/**
	 * @return les documents des paramètres (liste vide avant selectDocuments)
	 */
	public List<DocumentBean> getListDocumentBean() {
		return listDocumentBean;
	}

	// ------------------------------------------------------------------ Saisie et certificat

	/**
	 * @return le contexte de signature de la politique
	 */
	public ContextSignatureEnum getContextSignature() {
		return SignaturePolicyController.getInstance().getSignaturePolicy().getContextSignature();
	}

	/**
	 * @return les certificats de la carte acceptés par la politique de signature
	 * @throws CertificateSmartCardAbsentException
	 *             si aucun certificat ne convient
	 */
	public List<CertificateBean> getFilteredCertificateBean() throws CertificateSmartCardAbsentException {
		return CertificatController.getInstance().getFilteredCertificateBean();
	}

	/**
	 * @param certificateBean
	 *            le certificat choisi pour signer
	 */
	public void setCertificatSelected(CertificateBean certificateBean) {
		CertificatController.getInstance().setCertificateSelected(certificateBean);
	}

	/**
	 * Contrôle les saisies des attributs de signature et garde les valeurs saisies pour la
	 * signature : un attribut obligatoire doit être renseigné et une date doit respecter le motif
	 * de l'IHM.
	 * 
	 * @param mapComponent
	 *            les composants de saisie, par nom d'attribut (et sous le code SIGNING_TIME pour
	 *            la date et heure de signature)
	 * @return les anomalies (liste vide : saisies valides)
	 */
	public List<AnomalyBean> controlInputAttributSignature(Map<String, JComponent> mapComponent) {
		List<AnomalyBean> listAnomaly = new ArrayList<AnomalyBean>();
		String codeSigningTime = AttributSignatureEnum.SIGNING_TIME.getCode();
		boolean signingTimeControlled = false;
		for (AttributSignatureBean attribut : getSignaturePolicy().getMapAttributSignature().values()) {
			JComponent component = mapComponent.get(attribut.getName());
			if (component == null) {
				continue;
			}
			String value = getValueComponent(component);
			attribut.setValue(value);
			signingTimeControlled |= codeSigningTime.equalsIgnoreCase(attribut.getName());
			if (WlSignerString.isEmpty(value)) {
				if (!attribut.isOptional()) {
					listAnomaly.add(new AnomalyBean(attribut.getName(),
							ANOMALIE_OBLIGATOIRE.replace("{0}", attribut.getDisplayName())));
				}
			} else if (TypeAttributSignatureEnum.DATE.equals(attribut.getTypeAttribut())) {
				try {
					attribut.toDate();
				} catch (ParseException e) {
					listAnomaly.add(new AnomalyBean(attribut.getName(), anomalyDate(attribut.getDisplayName())));
				}
			}
		}
		// Date et heure de signature (champ dédié, ou attribut de la politique contrôlé plus haut)
		JComponent componentSigningTime = mapComponent.get(codeSigningTime);
		signingTime = componentSigningTime == null ? null : getValueComponent(componentSigningTime);
		if (!signingTimeControlled && !WlSignerString.isEmpty(signingTime) && !isDateValid(signingTime)) {
			listAnomaly.add(new AnomalyBean(codeSigningTime, anomalyDate(LIBELLE_SIGNING_TIME)));
		}
		return listAnomaly;
	}

	/**
	 * @return le libellé d'anomalie d'une date mal saisie
	 */
	private String anomalyDate(String displayName) {
		return ANOMALIE_DATE.replace("{0}", displayName).replace("{1}",
				WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN.getPattern());
	}

	/**
	 * @return true si la chaîne est une date et heure au motif de l'IHM
	 */
	private boolean isDateValid(String value) {
		try {
			WlSignerDate.parseDate(WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN, value);
			return WlSignerDate.controlDateTimeWithSlash(value);
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * @return la valeur d'un composant de saisie : texte d'un champ ou d'un libellé, élément choisi
	 *         d'une liste (null si aucun)
	 */
	private String getValueComponent(JComponent component) {
		if (component instanceof JTextComponent) {
			return ((JTextComponent) component).getText();
		}
		if (component instanceof JLabel) {
			return ((JLabel) component).getText();
		}
		if (component instanceof JComboBox) {
			Object item = ((JComboBox<?>) component).getSelectedItem();
			return item == null ? null : String.valueOf(item);
		}
		return null;
	}

	// ------------------------------------------------------------------ Signature

	/**
	 * Prépare une tentative de signature : vérifie le certificat choisi et fixe les documents à
	 * signer (sélectionnés, téléchargés, pas encore signés ; ceux en erreur de signature sont
	 * repris).
	 * 
	 * @throws CertificateSmartCardAbsentException
	 *             si le certificat choisi n'est plus disponible
	 */
	public void initLimitSignature() throws CertificateSmartCardAbsentException {
		getCertificateSelected();
		statusReportEnum = null;
		List<DocumentBean> list = new ArrayList<DocumentBean>();
		for (DocumentBean documentBean : listDocumentBean) {
			if (isToSign(documentBean) && !StatusSignatureEnum.SIGNED.equals(documentBean.getStatusSignatureEnum())) {
				if (StatusSignatureEnum.ERROR_SIGNED.equals(documentBean.getStatusSignatureEnum())) {
					documentBean.setStatusSignatureEnum(StatusSignatureEnum.NOT_SIGNED);
				}
				list.add(documentBean);
			}
		}
		listDocumentToSign = list;
	}

	/**
	 * Signe les documents fixés par initLimitSignature : une signature XAdES détachée par
	 * document, écrite à côté de sa copie locale. Un document en échec passe en ERROR_SIGNED et
	 * les suivants sont signés ; le statut global devient SUCCESS ou ERROR_DOC.
	 * 
	 * @param cachedPinCode
	 *            le code PIN masqué (0 : aucun code PIN)
	 * @throws CertificateSmartCardAbsentException
	 *             si le certificat n'est plus disponible, ou code PIN faux (ERROR_CODE_PIN_INCORRECT)
	 *             ou bloqué (ERROR_PIN_LOCKED)
	 * @throws PINExpiredException
	 *             si aucun code PIN n'est donné : la fenêtre le demande alors
	 */
	public void generateDssSignature(int cachedPinCode) throws CertificateSmartCardAbsentException,
			PINExpiredException {
		if (cachedPinCode == 0) {
			throw new PINExpiredException("Le code PIN est requis pour signer les documents.");
		}
		CertificateBean certificateBean = getCertificateSelected();
		Map<String, Object> mapAttribut = buildMapAttributSignature();
		boolean error = false;
		for (DocumentBean documentBean : listDocumentToSign) {
			try {
				documentBean.setUrlXadesSignatureLocal(new URL(documentBean.getUrlDocumentLocal() + SUFFIXE_SIGNATURE));
				XadesController.getInstance().signWithDss(certificateBean, cachedPinCode, documentBean, mapAttribut);
				documentBean.setStatusSignatureEnum(StatusSignatureEnum.SIGNED);
			} catch (XadesException e) {
				CodeErrorEnum codeErrorPIN = getCodeErrorPIN(e);
				if (codeErrorPIN != null) {
					WlSignerLog.log("WLS-COR-0306 - Code PIN refusé par la carte [code:{0}].", e, codeErrorPIN);
					throw new CertificateSmartCardAbsentException("Code PIN refusé par la carte.", e, codeErrorPIN);
				}
				error = true;
				signError(documentBean, e);
			} catch (MalformedURLException | RuntimeException e) {
				error = true;
				signError(documentBean, e);
			}
		}
		statusReportEnum = error ? StatusReportEnum.ERROR_DOC : StatusReportEnum.SUCCESS;
	}

	/**
	 * Passe un document en erreur de signature.
	 */
	private void signError(DocumentBean documentBean, Exception e) {
		WlSignerLog.log("WLS-COR-0307 - Erreur à la signature du document [document:{0}].", e, documentBean.getId());
		documentBean.setStatusSignatureEnum(StatusSignatureEnum.ERROR_SIGNED);
	}

	/**
	 * @return ERROR_CODE_PIN_INCORRECT ou ERROR_PIN_LOCKED si une cause de l'exception est le refus
	 *         du code PIN par la carte, null sinon
	 */
	private CodeErrorEnum getCodeErrorPIN(Throwable throwable) {
		for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
			if (cause instanceof PKCS11Exception) {
				long errorCode = ((PKCS11Exception) cause).getErrorCode();
				if (errorCode == CKR_PIN_INCORRECT) {
					return CodeErrorEnum.ERROR_CODE_PIN_INCORRECT;
				}
				if (errorCode == CKR_PIN_LOCKED) {
					return CodeErrorEnum.ERROR_PIN_LOCKED;
				}
			}
		}
		return null;
	}

	/**
	 * Attributs signés (codes de AttributSignatureEnum) : ceux de la politique saisis ou par
	 * défaut, la date et heure de signature, et la politique elle-même.
	 */
	private Map<String, Object> buildMapAttributSignature() {
		Map<String, Object> map = new HashMap<String, Object>();
		SignaturePolicyBean signaturePolicyBean = getSignaturePolicy();
		for (AttributSignatureBean attribut : signaturePolicyBean.getMapAttributSignature().values()) {
			AttributSignatureEnum attributSignatureEnum = AttributSignatureEnum.findAttributSignatureEnumByCode(attribut
					.getName());
			String value = WlSignerString.isEmpty(attribut.getValue()) ? attribut.getValDefault() : attribut.getValue();
			// Le lieu de signature vient de la description de l'attribut : sa valeur ne compte pas
			if (attributSignatureEnum != null && attributSignatureEnum != AttributSignatureEnum.INFO_SIGNATURE_POLICY
					&& (!WlSignerString.isEmpty(value)
							|| attributSignatureEnum == AttributSignatureEnum.SIGNATURE_PRODUCTION_PLACE)) {
				map.put(attributSignatureEnum.getCode(), value == null ? "" : value);
			}
		}
		if (!WlSignerString.isEmpty(signingTime)) {
			map.put(AttributSignatureEnum.SIGNING_TIME.getCode(), signingTime);
		}
		if (signaturePolicyBean.getOid() != null) {
			map.put(AttributSignatureEnum.INFO_SIGNATURE_POLICY.getCode(), signaturePolicyBean);
		}
		return map;
	}

	/**
	 * La carte est absente : les documents restant à signer passent en erreur de signature.
	 */
	public void errorSign() {
		statusReportEnum = StatusReportEnum.ERROR_DOC;
		for (DocumentBean documentBean : listDocumentToSign) {
			if (StatusSignatureEnum.NOT_SIGNED.equals(documentBean.getStatusSignatureEnum())) {
				documentBean.setStatusSignatureEnum(StatusSignatureEnum.ERROR_SIGNED);
			}
		}
	}

	/**
	 * Annule la signature : les documents non signés le restent (la barre de progression est mise
	 * à jour).
	 * 
	 * @param status
	 *            USER_CANCEL (annulation de l'utilisateur) ou ERROR_DOC (saisie du code PIN
	 *            annulée)
	 */
	public void cancelSignature(StatusReportEnum status) {
		statusReportEnum = status;
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Annulation de la signature : " + status);
		for (DocumentBean documentBean : listDocumentBean) {
			if (!StatusSignatureEnum.SIGNED.equals(documentBean.getStatusSignatureEnum())) {
				documentBean.setStatusSignatureEnum(StatusSignatureEnum.NOT_SIGNED);
			}
		}
	}

	/**
	 * @return le certificat choisi
	 * @throws CertificateSmartCardAbsentException
	 *             si aucun certificat n'est choisi ou si la carte n'est pas lisible
	 */
	private CertificateBean getCertificateSelected() throws CertificateSmartCardAbsentException {
		CertificateBean certificateBean;
		try {
			certificateBean = CertificatController.getInstance().getCertificateSelected();
		} catch (SmartCardException e) {
			WlSignerLog.log("WLS-COR-0308 - Certificat choisi indisponible.", e);
			throw new CertificateSmartCardAbsentException(e.getMessage(), e, CodeErrorEnum.ERROR_NONE_CERTIFICATE);
		}
		if (certificateBean == null) {
			throw new CertificateSmartCardAbsentException("Aucun certificat n'est choisi pour signer.",
					CodeErrorEnum.ERROR_NONE_CERTIFICATE);
		}
		return certificateBean;
	}

	// ------------------------------------------------------------------ Fermeture

	/**
	 * Génère le rapport XML dans le répertoire de travail. Sans statut (fenêtre fermée sans
	 * signer), le statut est ERROR_DOC si un téléchargement a échoué, USER_CANCEL sinon.
	 * 
	 * @throws ReportException
	 *             (ERROR_GENERATE_REPORT) si le rapport ne peut pas être écrit
	 */
	public void generateRapport() throws ReportException {
		if (statusReportEnum == null) {
			statusReportEnum = checkDownloadDocuments() ? StatusReportEnum.USER_CANCEL : StatusReportEnum.ERROR_DOC;
		}
		Rapport rapport = new Rapport();
		rapport.setStatut(statusReportEnum);
		rapport.setDate(new Date());
		SignaturePolicyBean signaturePolicyBean = getSignaturePolicy();
		if (signaturePolicyBean != null) {
			rapport.setPolitique(signaturePolicyBean.getOid());
		}
		for (DocumentBean documentBean : listDocumentBean) {
			DocumentRapport documentRapport = new DocumentRapport();
			documentRapport.setId(documentBean.getId());
			documentRapport.setNom(documentBean.getNameDocument());
			documentRapport.setFichier(documentBean.getFileName());
			if (documentBean.getStatusSignatureEnum() != null) {
				documentRapport.setStatutSignature(documentBean.getStatusSignatureEnum().name());
			}
			if (documentBean.getStatusDocument() != null) {
				documentRapport.setRaison(documentBean.getStatusDocument().getRepportReasonEnum());
			}
			rapport.addDocument(documentRapport);
		}
		try {
			File file = new File(WlSignerDirectory.tempDirectory(), NOM_RAPPORT);
			try (OutputStream outputStream = FileUtils.openOutputStream(file)) {
				TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory.newInstance())
						.newTransformerHandler();
				handler.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				handler.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
				handler.setResult(new StreamResult(outputStream));
				new Marshaller(handler).marshal(rapport);
			}
			urlRapport = WlSignerFile.buildFileURL(file.getPath());
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Rapport généré : " + file.getPath());
		} catch (FileException | IOException | TransformerConfigurationException | MarshalException
				| ValidationException e) {
			WlSignerLog.log("WLS-COR-0309 - Erreur à la génération du rapport.", e);
			throw new ReportException("Erreur à la génération du rapport.", e, CodeErrorEnum.ERROR_GENERATE_REPORT);
		}
	}

	/**
	 * Dépose les signatures et le rapport sur l'URL de dépôt des signatures. Un dépôt refusé est
	 * journalisé et passe les documents signés en ERROR_SUBMIT, que la fenêtre de résultat affiche.
	 */
	public void submitResult() {
		List<DocumentBean> listSigned = new ArrayList<DocumentBean>();
		List<URL> listUrl = new ArrayList<URL>();
		for (DocumentBean documentBean : listDocumentBean) {
			if (StatusSignatureEnum.SIGNED.equals(documentBean.getStatusSignatureEnum())) {
				listSigned.add(documentBean);
				listUrl.add(documentBean.getUrlXadesSignatureLocal());
			}
		}
		if (urlRapport != null) {
			listUrl.add(urlRapport);
		}
		ParameterSignatureBean parameterSignatureBean = getParamSignature();
		URL urlDepot = parameterSignatureBean == null ? null : parameterSignatureBean.getUrlDepotSignature();
		try {
			if (urlDepot == null) {
				throw new ConnectionException("Aucune URL de dépôt des signatures dans les paramètres.");
			}
			ConnectionController.getInstance().getConnection(urlDepot).sendFile(listUrl);
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Résultat déposé sur " + urlDepot);
		} catch (ConnectionException | FileException e) {
			WlSignerLog.log("WLS-COR-0310 - Dépôt des signatures et du rapport refusé [url:{0}].", e, urlDepot);
			for (DocumentBean documentBean : listSigned) {
				documentBean.setStatusDocumentEnum(StatusDocumentEnum.ERROR_SUBMIT);
			}
		}
	}

	/**
	 * Dépose le fichier de log sur l'URL de dépôt des logs.
	 * 
	 * @throws ReportException
	 *             (ERROR_SUBMIT_LOG) si le dépôt du log est refusé ou impossible
	 */
	public void submitLog() throws ReportException {
		try {
			ParameterSignatureBean parameterSignatureBean = getParamSignature();
			URL urlDepotLog = parameterSignatureBean == null ? null : parameterSignatureBean.getUrlDepotLog();
			if (urlDepotLog == null) {
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Aucune URL de dépôt du log.");
				return;
			}
			ConnectionController.getInstance().getConnection(urlDepotLog)
					.sendFile(Collections.singletonList(WlSignerFile.buildFileURL(WlSignerLog.getLogFile().getPath())));
		} catch (Exception e) {
			WlSignerLog.log("WLS-COR-0311 - Le log n'a pas pu être déposé.", e);
			throw new ReportException("Le log n'a pas pu être déposé.", e, CodeErrorEnum.ERROR_SUBMIT_LOG);
		}
	}

	/**
	 * @return true si les paramètres demandent la fenêtre de résultat
	 */
	public boolean isViewResult() {
		ParameterSignatureBean parameterSignatureBean = getParamSignature();
		return parameterSignatureBean != null && parameterSignatureBean.isViewResult();
	}

	/**
	 * @return le statut global de la signature (null tant qu'il n'est pas connu)
	 */
	public StatusReportEnum getStatusReportEnum() {
		return statusReportEnum;
	}

	/**
	 * @param statusReportEnum
	 *            le statut global de la signature
	 */
	public void setStatusReportEnum(StatusReportEnum statusReportEnum) {
		this.statusReportEnum = statusReportEnum;
	}

	/**
	 * Prévient l'appelant de la fin de l'application. Dans une applet, la fonction JavaScript de
	 * la page est appelée par une URL <code>javascript:</code> donnée au contexte de l'applet ; hors
	 * applet, l'URL de retour (si elle est définie) est appelée en GET. Un échec est seulement
	 * journalisé.
	 * 
	 * @param applet
	 *            l'applet (null hors applet)
	 * @param function
	 *            le nom de la fonction JavaScript
	 * @param args
	 *            les arguments de la fonction, passés comme chaînes (null : aucun)
	 */
	@SuppressWarnings("removal")
	public void executeJavascript(JApplet applet, String function, String... args) {
		try {
			if (applet != null) {
				StringBuilder script = new StringBuilder("javascript:").append(function).append('(');
				for (int i = 0; args != null && i < args.length; i++) {
					script.append(i > 0 ? "," : "").append('\'')
							.append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
				}
				script.append(')');
				applet.getAppletContext().showDocument(new URL(null, script.toString(), new JavascriptURLHandler()));
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Appel JavaScript : " + script);
			} else if (urlCallback != null) {
				Connection connection = ConnectionController.getInstance().getConnection(new URL(urlCallback));
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Appel de l'URL de retour " + urlCallback
						+ " : " + connection.getResponseCode());
				connection.disConnect();
			}
		} catch (Exception e) {
			WlSignerLog.log("WLS-COR-0312 - Appel de retour vers la page impossible [fonction:{0}].", e, function);
		}
	}

	/**
	 * Gestionnaire des URL <code>javascript:</code> : elles ne sont que transmises à la page, sans
	 * connexion.
	 */
	private static final class JavascriptURLHandler extends URLStreamHandler {
		@Override
		protected URLConnection openConnection(URL url) throws IOException {
			throw new MalformedURLException("Une URL javascript: ne s'ouvre pas : " + url);
		}
	}

	/**
	 * Fin de l'application : arrêt du téléchargement, fermeture des documents PDF, retrait des
	 * listeners et du provider PKCS#11 des connexions HTTPS.
	 */
	public void end() {
		stopLoadDocument = true;
		for (DocumentBean documentBean : listDocumentBean) {
			documentBean.closePDDocument();
			documentBean.removeAllDocumentBeanLoadListener();
			documentBean.removeAllDocumentBeanChangeStatusListener();
		}
		Security.removeProvider(PROVIDER_PKCS11_HTTPS);
	}

	// ------------------------------------------------------------------ Outils

	/**
	 * @return les paramètres chargés (null avant loadParam)
	 */
	private ParameterSignatureBean getParamSignature() {
		return ParameterController.getInstance().getParamSignature();
	}

	/**
	 * @return la politique de signature chargée (null avant loadSignaturePolicy)
	 */
	private SignaturePolicyBean getSignaturePolicy() {
		return SignaturePolicyController.getInstance().getSignaturePolicy();
	}
}
