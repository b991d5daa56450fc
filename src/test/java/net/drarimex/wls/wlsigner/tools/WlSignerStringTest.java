/*
 * Tests reading one field out of a DN string and splitting a delimited line into fields.
 */
package net.drarimex.wls.wlsigner.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Lecture d'un champ de DN et decoupage CSV.
 */
class WlSignerStringTest {

	@Test
	void champDuDnSansCasseEtNullSiAbsent() {
		// The quoted CN contains a comma, so the value must run to the closing quote rather than
		// the first comma, and it comes back without quotes; the key is matched regardless of
		// case.
		String dn = "CN=\"Martin, Alice\", O=WlSigner Test, C=FR";
		assertEquals("Martin, Alice", WlSignerString.getChampsFromDN(dn, "cn"));
		assertEquals("WlSigner Test", WlSignerString.getChampsFromDN(dn, "o"));
		assertNull(WlSignerString.getChampsFromDN(dn, "ou"));
	}

	@Test
	void csvNullDonneUneListeVide() {
		List<String> vide = WlSignerString.parseCSV(null, ";");
		assertNotNull(vide);
		assertTrue(vide.isEmpty());
		// An empty field between two separators stays as an empty string.
		assertEquals(Arrays.asList("DOC1", "", "contrat.pdf"), WlSignerString.parseCSV("DOC1;;contrat.pdf", ";"));
	}
}
