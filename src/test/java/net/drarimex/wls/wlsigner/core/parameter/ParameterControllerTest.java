/*
 * Feeds ParameterController.loadParam a fixed parameter text together with the SHA-256 digest of
 * its UTF-8 bytes. The first test checks that the matching text is parsed into documents, headers
 * and a nonzero cache value. The second checks that text changed after hashing is refused.
 */
package net.drarimex.wls.wlsigner.core.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.bean.ParameterSignatureBean;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.Sha256;
import net.drarimex.wls.wlsigner.tools.file.TypeFileEnum;

/**
 * Chargement des paramètres donnés en chaîne : vérification du crc.
 */
class ParameterControllerTest {

	/**
	 * Paramètres au format du contrat.
	 */
	private static final String PARAM = String.join("\n",
			"urlDepotSignature = http://127.0.0.1:8480/upload/signature",
			"urlDepotLog = http://127.0.0.1:8480/upload/log",
			"viewResult = true",
			"header.map = 01",
			"header.01.key = X-Wls-Session",
			"header.01.value = 42",
			"attribut.list = 01",
			"attribut.01 = signerRole;Directeur",
			"document.list = 01,02",
			"document.01 = DOC1;http://127.0.0.1:8480/docs/contrat.pdf;Contrat;contrat.pdf;PDF;" + "a".repeat(64) + ";true",
			"document.02 = DOC2;http://127.0.0.1:8480/docs/annexe.xml;Annexe;annexe.xml;XML;" + "b".repeat(64) + ";false");

	@Test
	void crcAccepte() throws Exception {
		// The digest is computed over the same bytes that are passed as text, so the crc check
		// passes.
		ParameterController.getInstance().loadParam(PARAM, Sha256.getBytesDigestString(PARAM.getBytes(StandardCharsets.UTF_8)));

		ParameterSignatureBean param = ParameterController.getInstance().getParamSignature();
		List<DocumentBean> documents = param.getListDocument();
		assertEquals(2, documents.size());
		// Index 1 is DOC2, typed XML. DOC1 is still NOT_YET_UPLOAD, since loading the parameters
		// downloads nothing.
		assertEquals(TypeFileEnum.XML, documents.get(1).getTypeMIMEFile());
		assertEquals(StatusDocumentEnum.NOT_YET_UPLOAD, documents.get(0).getStatusDocument());
		// header.map = 01 pairs header.01.key with header.01.value, giving X-Wls-Session = 42.
		assertEquals("42", param.getRequeteHeaders().get("X-Wls-Session"));
		assertNotEquals(0, param.getCacheC());
	}

	@Test
	void crcRefuse() {
		// A line appended after hashing changes the text but not the digest, so loading must fail
		// with ERROR_LOAD_DATA_PARAMETER.
		ParameterException e = assertThrows(ParameterException.class,
				() -> ParameterController.getInstance().loadParam(PARAM + "\nviewResult = false", Sha256.getBytesDigestString(PARAM.getBytes(StandardCharsets.UTF_8))));

		assertEquals(CodeErrorEnum.ERROR_LOAD_DATA_PARAMETER, e.getCodeError());
	}
}
