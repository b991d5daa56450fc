package net.drarimex.wls.wlsigner.tools;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;

/**
 * Libellés que les écrans construisent à partir d'un code : le message de chaque erreur (fin du
 * programme sur erreur) et celui de chaque échec de téléchargement (ligne du document).
 */
class LibellesTest {

	@Test
	void chaqueErreurEtChaqueEchecDeTelechargementOntLeurLibelle() {
		for (CodeErrorEnum code : CodeErrorEnum.values()) {
			assertNotNull(WlSignerProperties.getValue("libelles", "MESSAGE_" + code), code.name());
		}
		for (StatusDocumentEnum status : StatusDocumentEnum.values()) {
			if (status != StatusDocumentEnum.SUCCES_UPLOAD) {
				assertNotNull(WlSignerProperties.getValue("libelles", "LIB_LOAD_DOC_" + status), status.name());
			}
		}
	}
}
