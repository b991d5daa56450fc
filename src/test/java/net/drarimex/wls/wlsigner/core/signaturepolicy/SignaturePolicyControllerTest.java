/*
 * Loads signature policies from a folder URL and checks the result. The shipped policy in
 * src/main/policy must give its attributes in a fixed order, the Paris production place, the test
 * CA certificate, and the SHA-256 digest of politique_signature.xml as its signature. Policies
 * written to a temporary folder must fail, either with the load error when the XML is malformed or
 * with the conformity error when no authority is declared.
 */
package net.drarimex.wls.wlsigner.core.signaturepolicy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.drarimex.wls.wlsigner.core.bean.SignaturePolicyBean;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Lecture de la politique de signature.
 */
class SignaturePolicyControllerTest {

	/**
	 * Dossier de la politique livrée (copiée à côté du jar).
	 */
	private static final File POLICY_DIR = new File("src/main/policy");

	@Test
	void politiqueLueDansLOrdreAvecSonAutorite() throws Exception {
		// The URL names the folder, not the file. The other tests show that the controller reads
		// politique_signature.xml inside it.
		SignaturePolicyController.getInstance().loadSignaturePolicy(POLICY_DIR.toURI().toURL());

		SignaturePolicyBean policy = SignaturePolicyController.getInstance().getSignaturePolicy();
		// List.copyOf keeps the map's iteration order, so this checks order as well as content.
		assertEquals(List.of("signingTime", "signerRole", "dateDecision", "commitmentTypeIndication",
				"signatureProductionPlace", "infoSignaturePolicy"), List.copyOf(policy.getMapAttributSignature().keySet()));
		assertEquals("Paris", SignaturePolicyController.getInstance().getAttributeByCode("SIGNATUREPRODUCTIONPLACE").getDescription());
		try (InputStream ca = new FileInputStream("stubs/ca/ca.pem")) {
			// The first authority certificate must equal the test CA read from stubs/ca/ca.pem.
			assertEquals(CertificateFactory.getInstance("X.509").generateCertificate(ca),
					policy.getListAuthorityCertification().get(0).getCertificate());
		}
		// The policy's signature is the SHA-256 digest of the raw file bytes.
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(new File(POLICY_DIR, "politique_signature.xml").toPath())),
				policy.getSignature());
	}

	@Test
	void politiqueMalformee(@TempDir Path dir) throws Exception {
		// The root element is never closed, so parsing fails with
		// ERROR_LOAD_DATA_SIGNATURE_POLICY.
		Files.writeString(dir.resolve("politique_signature.xml"), "<signaturePolicy oid=\"1.2.3\">", StandardCharsets.UTF_8);

		SignaturePolicyException e = assertThrows(SignaturePolicyException.class,
				() -> SignaturePolicyController.getInstance().loadSignaturePolicy(dir.toUri().toURL()));

		assertEquals(CodeErrorEnum.ERROR_LOAD_DATA_SIGNATURE_POLICY, e.getCodeError());
	}

	@Test
	void politiqueSansAutoriteNonConforme(@TempDir Path dir) throws Exception {
		// The XML is well formed with its attributes set but declares no authority, so it parses
		// and then fails with ERROR_CONFORMITY_SIGNATURE_POLICY.
		Files.writeString(dir.resolve("politique_signature.xml"),
				"<signaturePolicy contextMode=\"SIGNATURE\" signatureAlgorithm=\"SHA256\" oid=\"1.2.3\"/>", StandardCharsets.UTF_8);

		SignaturePolicyException e = assertThrows(SignaturePolicyException.class,
				() -> SignaturePolicyController.getInstance().loadSignaturePolicy(dir.toUri().toURL()));

		assertEquals(CodeErrorEnum.ERROR_CONFORMITY_SIGNATURE_POLICY, e.getCodeError());
	}
}
