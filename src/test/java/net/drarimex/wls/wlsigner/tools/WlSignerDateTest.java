/*
 * Checks strict handling of the screen date format. One valid leap-day timestamp must pass
 * controlDateTimeWithSlash and survive a parse and format round trip. Malformed strings, null, an
 * impossible date and trailing text must all be refused.
 */
package net.drarimex.wls.wlsigner.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.tools.WlSignerDate.PatternFormatDateEnum;

/**
 * Controle strict des dates au format de l'IHM "dd/MM/yyyy HH:mm:ss".
 */
class WlSignerDateTest {

	private static final PatternFormatDateEnum IHM = PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN;

	@Test
	void formeStricteAccepteeEtFormesMalformeesRefusees() throws ParseException {
		String valide = "29/02/2024 23:59:05";
		assertTrue(WlSignerDate.controlDateTimeWithSlash(valide));
		// Formatting the parsed Date must give back the same text, so leading zeros and seconds
		// are kept.
		assertEquals(valide, WlSignerDate.formatDate(WlSignerDate.parseDate(IHM, valide), IHM));

		// Each case breaks one rule: one-digit day, dashes, two-digit year, month 13, hour 24,
		// missing seconds, trailing space, and null.
		for (String malformee : new String[] { "1/02/2024 23:59:05", "29-02-2024 23:59:05", "29/02/24 23:59:05",
				"29/13/2024 23:59:05", "29/02/2024 24:00:00", "29/02/2024 23:59", "29/02/2024 23:59:05 ", null }) {
			assertFalse(WlSignerDate.controlDateTimeWithSlash(malformee), String.valueOf(malformee));
		}
		// Date inexistante et texte en trop : refuses par la lecture stricte.
		assertThrows(ParseException.class, () -> WlSignerDate.parseDate(IHM, "30/02/2024 10:00:00"));
		assertThrows(ParseException.class, () -> WlSignerDate.parseDate(IHM, "28/02/2024 10:00:00x"));
	}
}
