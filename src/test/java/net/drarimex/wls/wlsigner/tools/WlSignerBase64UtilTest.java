/*
 * Round-trips PIN strings through pinToBin64 and bin64ToPin, checking that no encoded PIN is 0 or
 * 1 and that decoding either of those two values gives null.
 */
package net.drarimex.wls.wlsigner.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Codage du code PIN dans un entier.
 */
class WlSignerBase64UtilTest {

	@Test
	void allerRetourDuPinEtValeurJamaisZeroNiUn() {
		// The zero-only PINs of lengths 1, 2 and 6 must each decode back to the same length.
		for (String pin : new String[] { "0", "1", "00", "1234", "123456", "ZZZZZZ", "A1B2C3", "000000" }) {
			int code = WlSignerBase64Util.pinToBin64(pin);
			assertNotEquals(0, code, pin);
			assertNotEquals(1, code, pin);
			assertEquals(pin, WlSignerBase64Util.bin64ToPin(code));
		}
		assertNull(WlSignerBase64Util.bin64ToPin(0));
		assertNull(WlSignerBase64Util.bin64ToPin(1));
	}
}
