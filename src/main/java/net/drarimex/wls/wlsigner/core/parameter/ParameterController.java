package net.drarimex.wls.wlsigner.core.parameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.drarimex.wls.wlsigner.core.bean.AttributSignatureBean;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.bean.ParameterSignatureBean;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusSignatureEnum;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.CryptoException;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.Sha256;
import net.drarimex.wls.wlsigner.tools.WlSignerBase64Util;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerString;
import net.drarimex.wls.wlsigner.tools.connection.Connection;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionController;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionException;
import net.drarimex.wls.wlsigner.tools.file.TypeFileEnum;

/**
 * Chargement des paramètres de signature, donnés par une URL ou par une chaîne : un texte au
 * format properties (UTF-8) dont le crc (SHA-256 en hexadécimal) est vérifié avant la lecture.
 * 
 * <pre>
 * urlDepotSignature = URL de dépôt des signatures et du rapport (obligatoire)
 * urlDepotLog = URL de dépôt des logs (obligatoire)
 * viewResult = true pour afficher la fenêtre de résultat (false par défaut)
 * header.map = 01,02              en-têtes HTTP : header.01.key = nom, header.01.value = valeur
 * attribut.list = 01,02           valeurs par défaut des attributs : attribut.01 = nom;valeur
 * document.list = 01,02           documents (au moins un) :
 * document.01 = id;url;nom;fichier;type (PDF, XML, TXT, BMP);crc SHA-256;sélectionné (true/false)
 * </pre>
 * 
 * Chaque identifiant cité par <code>.map</code> ou <code>.list</code> doit avoir ses clés.
 */
public final class ParameterController {

	/**
	 * Nombre de champs d'un document.
	 */
	private static final int DOCUMENT_FIELDS = 7;

	/**
	 * Instance unique.
	 */
	private static ParameterController instance;

	/**
	 * Les paramètres chargés, <code>null</code> avant le chargement.
	 */
	private volatile ParameterSignatureBean paramSignature;

	/**
	 * Constructeur privé (singleton).
	 */
	private ParameterController() {
	}

	/**
	 * @return l'instance unique du contrôleur
	 */
	public static synchronized ParameterController getInstance() {
		if (instance == null) {
			instance = new ParameterController();
		}
		return instance;
	}

	/**
	 * Télécharge les paramètres, vérifie leur crc puis les lit.
	 * 
	 * @param url
	 *            l'URL du fichier des paramètres
	 * @param crc
	 *            le SHA-256 attendu du fichier, en hexadécimal
	 * @throws ParameterException
	 *             ERROR_LOAD_FILE_CONNECTION si le serveur ne répond pas, ERROR_LOAD_FILE_PARAMETER
	 *             si le fichier ne peut être transféré ou si son crc diffère,
	 *             ERROR_LOAD_DATA_PARAMETER si son contenu est invalide
	 */
	public void loadParam(URL url, String crc) throws ParameterException {
		final byte[] content = download(url);
		final String crcCalculate;

		try {
			crcCalculate = Sha256.getBytesDigestString(content);
		} catch (CryptoException e) {
			throw error("WLS-COR-0252", "Impossible de calculer le crc du fichier des paramètres " + url, e,
					CodeErrorEnum.ERROR_LOAD_FILE_PARAMETER);
		}
		if (!crcCalculate.equalsIgnoreCase(crc)) {
			throw error("WLS-COR-0253", "Le crc du fichier des paramètres " + url + " est différent de celui fourni [crc calculé:"
					+ crcCalculate + ", crc fourni:" + crc + "]", null, CodeErrorEnum.ERROR_LOAD_FILE_PARAMETER);
		}
		this.paramSignature = parse(new String(content, StandardCharsets.UTF_8), crc);
	}

	/**
	 * Vérifie le crc des paramètres donnés en chaîne puis les lit.
	 * 
	 * @param text
	 *            le texte des paramètres
	 * @param crc
	 *            le SHA-256 attendu du texte encodé en UTF-8, en hexadécimal
	 * @throws ParameterException
	 *             ERROR_LOAD_DATA_PARAMETER si le crc diffère ou si le contenu est invalide
	 */
	public void loadParam(String text, String crc) throws ParameterException {
		if (text == null) {
			throw error("WLS-COR-0254", "Aucun paramètre n'a été fourni", null, CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
		}
		try {
			Sha256.checkIntegrityString(text, crc);
		} catch (CryptoException e) {
			throw error("WLS-COR-0255", "Le crc des paramètres est invalide", e, CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
		}
		this.paramSignature = parse(text, crc);
	}

	/**
	 * @return les paramètres chargés, <code>null</code> avant le chargement
	 */
	public ParameterSignatureBean getParamSignature() {
		return this.paramSignature;
	}

	/**
	 * Télécharge le fichier des paramètres.
	 */
	private static byte[] download(URL url) throws ParameterException {
		Connection connection = null;
		try {
			final Integer responseCode;
			try {
				connection = ConnectionController.getInstance().getConnection(url);
				responseCode = connection.getResponseCode();
			} catch (ConnectionException e) {
				throw error("WLS-COR-0250", "Impossible de joindre le serveur des paramètres " + url, e,
						CodeErrorEnum.ERROR_LOAD_FILE_CONNECTION);
			}
			if (responseCode == null || connection.isError4XXor5XX(responseCode)) {
				throw error("WLS-COR-0251", "Le serveur n'a pas transmis le fichier des paramètres " + url + " [code:"
						+ responseCode + "]", null, CodeErrorEnum.ERROR_LOAD_FILE_PARAMETER);
			}
			try (InputStream in = connection.getDataInputStream()) {
				return in.readAllBytes();
			} catch (ConnectionException | IOException e) {
				throw error("WLS-COR-0251", "Le transfert du fichier des paramètres " + url + " a échoué", e,
						CodeErrorEnum.ERROR_LOAD_FILE_PARAMETER);
			}
		} finally {
			if (connection != null) {
				connection.disConnect();
			}
		}
	}

	/**
	 * Lit le texte des paramètres (format properties) et passe ses en-têtes HTTP au contrôleur
	 * des connexions.
	 */
	private static ParameterSignatureBean parse(String text, String crc) throws ParameterException {
		final Properties properties = new Properties();
		final ParameterSignatureBean bean = new ParameterSignatureBean();

		try {
			properties.load(new StringReader(text));
		} catch (IOException | IllegalArgumentException e) {
			throw error("WLS-COR-0256", "Le texte des paramètres n'est pas au format properties", e,
					CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
		}
		bean.setUrlDepotSignature(toURL(required(properties, "urlDepotSignature")));
		bean.setUrlDepotLog(toURL(required(properties, "urlDepotLog")));
		bean.setViewResult(Boolean.parseBoolean(properties.getProperty("viewResult", "false").trim()));
		bean.setRequeteHeaders(readHeaders(properties));
		bean.setListDefaultValueOfAttributSignature(readAttributs(properties));
		bean.setListDocument(readDocuments(properties));
		bean.setCrcParam(crc);
		bean.setCacheC(WlSignerBase64Util.randomMask());
		ConnectionController.getInstance().setHeaders(bean.getRequeteHeaders());
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Paramètres chargés [documents:" + bean.getListDocument().size()
				+ ", urlDepotSignature:" + bean.getUrlDepotSignature() + ", urlDepotLog:" + bean.getUrlDepotLog() + "]");
		return bean;
	}

	/**
	 * En-têtes HTTP : <code>header.map = 01</code>, <code>header.01.key</code>,
	 * <code>header.01.value</code>.
	 */
	private static Map<String, String> readHeaders(Properties properties) throws ParameterException {
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		for (String id : ids(properties, "header.map")) {
			headers.put(required(properties, "header." + id + ".key"), required(properties, "header." + id + ".value"));
		}
		return headers;
	}

	/**
	 * Valeurs par défaut des attributs : <code>attribut.list = 01</code>,
	 * <code>attribut.01 = nom;valeur</code>.
	 */
	private static List<AttributSignatureBean> readAttributs(Properties properties) throws ParameterException {
		final List<AttributSignatureBean> list = new ArrayList<AttributSignatureBean>();

		for (String id : ids(properties, "attribut.list")) {
			final List<String> fields = fields(properties, "attribut." + id, 2);
			final AttributSignatureBean attribut = new AttributSignatureBean();
			attribut.setName(fields.get(0));
			attribut.setValDefault(fields.get(1));
			list.add(attribut);
		}
		return list;
	}

	/**
	 * Documents : <code>document.list = 01</code>,
	 * <code>document.01 = id;url;nom;fichier;type;crc;sélectionné</code>. Chaque document est
	 * à télécharger et non signé.
	 */
	private static List<DocumentBean> readDocuments(Properties properties) throws ParameterException {
		final List<DocumentBean> list = new ArrayList<DocumentBean>();

		for (String id : ids(properties, "document.list")) {
			final String key = "document." + id;
			final List<String> fields = fields(properties, key, DOCUMENT_FIELDS);
			final DocumentBean document = new DocumentBean();
			document.setId(fields.get(0));
			document.setUrlDocument(toURL(fields.get(1)));
			document.setNameDocument(fields.get(2));
			document.setFileName(fields.get(3));
			try {
				document.setTypeMIMEFile(TypeFileEnum.valueOf(fields.get(4).toUpperCase(Locale.ROOT)));
			} catch (IllegalArgumentException e) {
				throw error("WLS-COR-0257", "Le type du document " + key + " est inconnu [type:" + fields.get(4) + "]", e,
						CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
			}
			document.setCrc(fields.get(5));
			document.setSelected(Boolean.parseBoolean(fields.get(6)));
			document.setStatusSignatureEnum(StatusSignatureEnum.NOT_SIGNED);
			document.setStatusDocumentEnum(StatusDocumentEnum.NOT_YET_UPLOAD);
			list.add(document);
		}
		if (list.isEmpty()) {
			throw error("WLS-COR-0257", "Les paramètres ne contiennent aucun document", null,
					CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
		}
		return list;
	}

	/**
	 * Identifiants d'une liste <code>cle = 01,02</code> (vides ignorés), aucun si la clé est
	 * absente.
	 */
	private static List<String> ids(Properties properties, String key) {
		final List<String> ids = new ArrayList<String>();

		for (String id : WlSignerString.parseCSV(properties.getProperty(key), ",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	/**
	 * Champs séparés par des points-virgules d'une clé obligatoire, en nombre exact et tous
	 * renseignés.
	 */
	private static List<String> fields(Properties properties, String key, int count) throws ParameterException {
		final List<String> fields = new ArrayList<String>();

		for (String field : WlSignerString.parseCSV(required(properties, key), ";")) {
			fields.add(field.trim());
		}
		if (fields.size() != count || fields.contains("")) {
			throw error("WLS-COR-0257", "La valeur de " + key + " doit avoir " + count + " champs renseignés séparés par ';'",
					null, CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
		}
		return fields;
	}

	/**
	 * Valeur d'une clé obligatoire, sans les blancs autour.
	 */
	private static String required(Properties properties, String key) throws ParameterException {
		final String value = properties.getProperty(key);

		if (value == null || value.trim().isEmpty()) {
			throw error("WLS-COR-0257", "Le paramètre " + key + " est absent", null, CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
		}
		return value.trim();
	}

	/**
	 * URL d'un paramètre.
	 */
	private static URL toURL(String value) throws ParameterException {
		try {
			return new URL(value);
		} catch (MalformedURLException e) {
			throw error("WLS-COR-0257", "L'URL " + value + " des paramètres est invalide", e,
					CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER);
		}
	}

	/**
	 * Trace l'erreur et construit l'exception à lever.
	 */
	private static ParameterException error(String code, String message, Throwable cause, CodeErrorEnum codeError) {
		WlSignerLog.log(code + " - " + message + ".", cause);
		return new ParameterException(message, cause, codeError);
	}

}
