/*
 * Exercises the signature controller's rules for download, PIN, report, submission and input
 * checks against an HttpServer bound to a free local port. The server serves the fixed PDF body at
 * one path, records the Content-Type and body of uploads to /upload/ok, and answers 500 to
 * /upload/refus. Each test builds a parameter text with loadParam, which hashes the text and
 * selects its documents, then drives the controller through loadDocuments, generateRapport,
 * submitResult or submitLog. The upload fields are static and shared by all tests, and resetStatus
 * clears the report status before each test.
 */
package net.drarimex.wls.wlsigner.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JTextField;

import net.drarimex.wls.wlsigner.core.bean.AnomalyBean;
import net.drarimex.wls.wlsigner.core.bean.AttributSignatureBean;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.certificate.CertificatController;
import net.drarimex.wls.wlsigner.core.constants.AttributSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.TypeAttributSignatureEnum;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.Sha256;
import net.drarimex.wls.wlsigner.core.parameter.ParameterController;
import net.drarimex.wls.wlsigner.core.report.ReportException;
import net.drarimex.wls.wlsigner.core.report.xml.Rapport;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyController;
import net.drarimex.wls.wlsigner.tools.WlSignerBase64Util;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionException;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Règles du controleur de signature, contre un petit serveur HTTP local : téléchargement, code
 * PIN (absent, ou refusé par le jeton de test), rapport et dépôt, contrôle des saisies.
 */
class SignatureControllerTest {

	/** Contenu du document servi. */
	private static final byte[] PDF = "%PDF-1.4 document de test".getBytes(StandardCharsets.ISO_8859_1);

	@TempDir
	static Path workDir;

	private static HttpServer server;

	/**
	 * Scheme, loopback host and the port picked at start, prefixed to every served path.
	 */
	private static String base;

	/** Dernier dépôt reçu : en-tête Content-Type et corps. */
	private static volatile String uploadContentType;

	/**
	 * Written by the server's handler thread and read by the test thread, hence volatile. Each
	 * upload overwrites it, so it holds only the last one.
	 */
	private static volatile byte[] uploadBody;

	/**
	 * Tests share the controller's state through getInstance, which is why resetStatus clears the
	 * report status before each test.
	 */
	private final SignatureController controller = SignatureController.getInstance();

	@BeforeAll
	static void startServer() throws Exception {
		System.setProperty("wlsigner.dir", workDir.toString());
		// Port 0 lets the system choose a free port, which is read back into base after start. A
		// backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The served body is exactly PDF, so crcPdf is the digest that a document pointing here
		// must declare to pass the invariance check.
		server.createContext("/docs/contrat.pdf", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "application/pdf");
			reply(exchange, 200, PDF);
		});
		server.createContext("/upload/ok", exchange -> {
			uploadContentType = exchange.getRequestHeaders().getFirst("Content-Type");
			// The whole multipart body is read before replying so the client finishes sending.
			// multipartPart parses it later.
			uploadBody = exchange.getRequestBody().readAllBytes();
			reply(exchange, 200, new byte[0]);
		});
		server.createContext("/upload/refus", exchange -> {
			// The refused body is still drained, so the client completes its upload before it
			// reads the 500.
			exchange.getRequestBody().readAllBytes();
			reply(exchange, 500, new byte[0]);
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@BeforeEach
	void resetStatus() {
		// cancelSignature sets a report status in one test, and clearing it here keeps that status
		// from leaking into the next test.
		controller.setStatusReportEnum(null);
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
		// For HttpServer a length of -1 means no response body, which the empty upload replies
		// use. Otherwise the exact byte count is declared.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Charge des paramètres (format du contrat des paramètres) et prépare leurs documents.
	 */
	private void loadParam(String depot, String... documents) throws Exception {
		// Signature and log uploads both point at the same path, so a single handler answers both
		// submitResult and submitLog.
		StringBuilder text = new StringBuilder("urlDepotSignature = " + base + depot + "\nurlDepotLog = " + base
				+ depot + "\nviewResult = true\n");
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < documents.length; i++) {
			// Keys count from 01 in two digits. For example, three documents give document.01 to
			// document.03 and document.list = 01,02,03.
			String key = String.format("%02d", i + 1);
			list.append(i > 0 ? "," : "").append(key);
			text.append("document.").append(key).append(" = ").append(documents[i]).append('\n');
		}
		text.append("document.list = ").append(list).append('\n');
		String param = text.toString();
		// The crc is the SHA-256 digest of the exact UTF-8 text passed, so the parameter check
		// accepts it. The third argument is passed as null.
		controller.loadParam(param, Sha256.getBytesDigestString(param.getBytes(StandardCharsets.UTF_8)), null);
		controller.selectDocuments();
	}

	/**
	 * Builds seven semicolon-separated fields: id, URL, label, the file name from the last path
	 * segment, PDF, the expected digest and true. For example, DOC1 with /docs/contrat.pdf gives
	 * DOC1;base/docs/contrat.pdf;Document DOC1;contrat.pdf;PDF;crc;true.
	 */
	private String document(String id, String path, String crc) {
		return id + ";" + base + path + ";Document " + id + ";" + path.substring(path.lastIndexOf('/') + 1) + ";PDF;"
				+ crc + ";true";
	}

	private String crcPdf() throws Exception {
		return Sha256.getBytesDigestString(PDF);
	}

	@Test
	void documentRefuseParLeServeurEstEnErreurDeTelechargement() throws Exception {
		// No server context serves /docs/absent.pdf, so the download fails and the document must
		// be marked ERROR_UPLOAD.
		loadParam("/upload/ok", document("DOC1", "/docs/absent.pdf", crcPdf()));

		controller.loadDocuments();

		assertEquals(StatusDocumentEnum.ERROR_UPLOAD, controller.getListDocumentBean().get(0).getStatusDocument());
	}

	@Test
	void documentAvecUneAutreEmpreinteEstEnErreurDInvariance() throws Exception {
		// Both documents fetch the same body, but DOC2 declares the digest of another text. Only
		// DOC1 matches, and DOC2 must be marked ERROR_INVARIANCE.
		loadParam("/upload/ok", document("DOC1", "/docs/contrat.pdf", crcPdf()),
				document("DOC2", "/docs/contrat.pdf", Sha256.getBytesDigestString("autre".getBytes())));

		controller.loadDocuments();

		assertEquals(StatusDocumentEnum.SUCCES_UPLOAD, controller.getListDocumentBean().get(0).getStatusDocument());
		assertEquals(StatusDocumentEnum.ERROR_INVARIANCE, controller.getListDocumentBean().get(1).getStatusDocument());
	}

	@Test
	void signatureSansCodePinDemandeLeCodePin() {
		// A PIN value of 0 must make signing throw PINExpiredException, so the user is asked for
		// the PIN. This test does no other setup.
		assertThrows(PINExpiredException.class, () -> controller.generateDssSignature(0));
	}

	@Test
	void rapportDeposeEstRelu() throws Exception {
		loadParam("/upload/ok", document("DOC1", "/docs/contrat.pdf", crcPdf()));
		controller.loadDocuments();
		// Cancelling sets the USER_CANCEL status that the uploaded report must carry, while DOC1
		// stays NOT_SIGNED.
		controller.cancelSignature(StatusReportEnum.USER_CANCEL);

		controller.generateRapport();
		controller.submitResult();

		// The report is the multipart part whose file name is rapport.xml in the last upload to
		// /upload/ok. It is unmarshalled with Castor to check its status, date and single
		// document.
		String xml = multipartPart(uploadContentType, uploadBody, "rapport.xml");
		Rapport rapport = (Rapport) Unmarshaller.unmarshal(Rapport.class, new StringReader(xml));
		assertEquals(StatusReportEnum.USER_CANCEL, rapport.getStatut());
		assertNotNull(rapport.getDate());
		assertEquals(1, rapport.getListDocument().size());
		assertEquals("DOC1", rapport.getListDocument().get(0).getId());
		assertEquals("contrat.pdf", rapport.getListDocument().get(0).getFichier());
		assertEquals(StatusSignatureEnum.NOT_SIGNED.name(), rapport.getListDocument().get(0).getStatutSignature());
	}

	@Test
	void depotsRefusesMettentLesDocumentsSignesEnErreurEtLeLogEnErreurDEnvoi() throws Exception {
		controller.initLog();
		loadParam("/upload/refus", document("DOC1", "/docs/contrat.pdf", crcPdf()));
		controller.loadDocuments();
		DocumentBean documentBean = controller.getListDocumentBean().get(0);
		// The signature file is placed next to the downloaded copy with .xml appended. Pointing
		// the bean at it and marking it SIGNED makes it a document that submitResult must upload.
		File signature = new File(new File(documentBean.getUrlDocumentLocal().toURI()).getPath() + ".xml");
		Files.writeString(signature.toPath(), "<signature/>");
		documentBean.setUrlXadesSignatureLocal(signature.toURI().toURL());
		documentBean.setStatusSignatureEnum(StatusSignatureEnum.SIGNED);
		controller.generateRapport();

		// The server answers 500, so the signed document must end up ERROR_SUBMIT without
		// submitResult throwing.
		controller.submitResult();
		assertEquals(StatusDocumentEnum.ERROR_SUBMIT, documentBean.getStatusDocument());

		// The log goes to the same refusing path. The failure must arrive as a ReportException
		// with ERROR_SUBMIT_LOG whose cause is the ConnectionException.
		ReportException exception = assertThrows(ReportException.class, () -> controller.submitLog());
		assertEquals(CodeErrorEnum.ERROR_SUBMIT_LOG, exception.getCodeError());
		assertInstanceOf(ConnectionException.class, exception.getCause());
	}

	@Test
	void codePinRefuseParLaCarteEstUneErreurDeCodePin() throws Exception {
		loadParam("/upload/ok", document("DOC1", "/docs/contrat.pdf", crcPdf()));
		controller.loadDocuments();
		// The policy is loaded from target/, the PKCS#11 module is the SoftHSM2 library, and the
		// first filtered certificate is selected, so the signature call reaches the token.
		SignaturePolicyController.getInstance().loadSignaturePolicy(new File("target/").toURI().toURL());
		CertificatController.getInstance().setLibraryPKCS11("/usr/lib/softhsm/libsofthsm2.so");
		CertificateBean certificat = CertificatController.getInstance().getFilteredCertificateBean().get(0);
		CertificatController.getInstance().setCertificateSelected(certificat);
		controller.initLimitSignature();
		// Builds the PIN argument as the encoded form of 000000 XORed with the cache values of the
		// certificate, the policy and the parameters. The test expects the token to refuse it and
		// the controller to report ERROR_CODE_PIN_INCORRECT.
		int pinFaux = WlSignerBase64Util.pinToBin64("000000") ^ certificat.getCacheA()
				^ SignaturePolicyController.getInstance().getSignaturePolicy().getCacheB()
				^ ParameterController.getInstance().getParamSignature().getCacheC();

		CertificateSmartCardAbsentException exception = assertThrows(CertificateSmartCardAbsentException.class,
				() -> controller.generateDssSignature(pinFaux));

		assertEquals(CodeErrorEnum.ERROR_CODE_PIN_INCORRECT, exception.getCodeError());
	}

	@Test
	void saisiesObligatoiresEtDatesInvalidesSontDesAnomalies() throws Exception {
		// The shipped policy is loaded only to obtain its attribute map, which is then emptied and
		// refilled with three attributes.
		SignaturePolicyController.getInstance().loadSignaturePolicy(new File("src/main/policy/").toURI().toURL());
		Map<String, AttributSignatureBean> attributs = SignaturePolicyController.getInstance().getSignaturePolicy()
				.getMapAttributSignature();
		attributs.clear();
		attributs.put("signerRole", attribut("signerRole", TypeAttributSignatureEnum.TEXT, false));
		attributs.put("dateDecision", attribut("dateDecision", TypeAttributSignatureEnum.DATE, true));
		attributs.put("commentaire", attribut("commentaire", TypeAttributSignatureEnum.TEXT, true));
		// signerRole is mandatory and empty. dateDecision is optional but holds 31 February, which
		// does not exist. commentaire is optional and empty. The signing time holds a valid date.
		Map<String, JComponent> components = new HashMap<String, JComponent>();
		components.put("signerRole", new JTextField(""));
		components.put("dateDecision", new JTextField("31/02/2024 10:00:00"));
		components.put("commentaire", new JTextField(""));
		components.put(AttributSignatureEnum.SIGNING_TIME.getCode(), new JTextField("01/03/2024 10:00:00"));

		List<AnomalyBean> anomalies = controller.controlInputAttributSignature(components);

		// Exactly two anomalies are expected, in this order: the empty mandatory field and the
		// impossible date. The empty optional field raises none.
		assertEquals(List.of("signerRole", "dateDecision"),
				anomalies.stream().map(AnomalyBean::getNameField).collect(Collectors.toList()));
	}

	/**
	 * The display name is set equal to the name, and anomalies are matched by field name.
	 */
	private AttributSignatureBean attribut(String name, TypeAttributSignatureEnum type, boolean optional) {
		AttributSignatureBean attribut = new AttributSignatureBean();
		attribut.setName(name);
		attribut.setDisplayName(name);
		attribut.setTypeAttribut(type);
		attribut.setOptional(optional);
		return attribut;
	}

	/**
	 * Contenu de la partie d'un corps multipart/form-data dont le nom de fichier est donné.
	 */
	private static String multipartPart(String contentType, byte[] body, String fileName) {
		assertNotNull(contentType, "aucun dépôt reçu");
		// The boundary is whatever follows boundary= in the header. For example,
		// multipart/form-data; boundary=XyZ gives XyZ.
		String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).trim();
		// Splitting on --boundary also yields a leading preamble and the closing -- tail. These
		// have no matching filename header and are skipped.
		for (String part : new String(body, StandardCharsets.UTF_8).split("--" + boundary)) {
			// Part headers end at the first blank line. A positive index skips pieces that have no
			// headers.
			int separator = part.indexOf("\r\n\r\n");
			if (separator > 0 && part.substring(0, separator).contains("filename=\"" + fileName + "\"")) {
				String content = part.substring(separator + 4);
				// The CRLF before the next delimiter belongs to the delimiter, so it is removed
				// from the content.
				return content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
			}
		}
		// Reached when no part carries this file name.
		throw new AssertionError("partie " + fileName + " absente du dépôt");
	}
}
