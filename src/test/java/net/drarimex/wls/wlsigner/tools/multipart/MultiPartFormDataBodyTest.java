/*
 * Writes two temporary files through MultiPartFormDataBody.createMultiPart into a byte buffer,
 * then parses the result with a small local reader, checking each part's headers and that its
 * bytes come back unchanged. The reader maps bytes to chars with ISO-8859-1, one char per byte, so
 * binary content can be searched as text and turned back into the same bytes. It requires the body
 * to open with the delimiter and CRLF and close with the final delimiter, and it splits parts on
 * CRLF followed by the delimiter.
 */
package net.drarimex.wls.wlsigner.tools.multipart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Le corps multipart ecrit par createMultiPart se relit partie par partie.
 */
class MultiPartFormDataBodyTest {

	@Test
	void corpsReluPartieParPartie(@TempDir Path dir) throws Exception {
		byte[] signature = "<Signature/>".getBytes(StandardCharsets.UTF_8);
		// Contenu binaire contenant CRLF et des tirets, comme un vrai fichier.
		byte[] log = new byte[] { 'a', '\r', '\n', '-', '-', 0, (byte) 0xFF, 'z' };
		Path xml = Files.write(dir.resolve("contrat.pdf.xml"), signature);
		Path txt = Files.write(dir.resolve("wlsigner.log"), log);
		List<URL> urls = Arrays.asList(xml.toUri().toURL(), txt.toUri().toURL());
		String boundary = "--------------------------1700000000000";

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MultiPartFormDataBody body = MultiPartFormDataBody.getInstance();
		body.createMultiPart(new DataOutputStream(bytes), body.buildListFileItem(urls), boundary);

		List<String[]> parts = parse(bytes.toByteArray(), boundary);
		assertEquals(2, parts.size());
		// The field name is the file name with its last extension removed (contrat.pdf.xml gives
		// contrat.pdf, wlsigner.log gives wlsigner), and the type follows the extension.
		assertEquals("form-data; name=\"contrat.pdf\"; filename=\"contrat.pdf.xml\"", parts.get(0)[0]);
		assertEquals("text/xml", parts.get(0)[1]);
		assertArrayEquals(signature, parts.get(0)[2].getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("form-data; name=\"wlsigner\"; filename=\"wlsigner.log\"", parts.get(1)[0]);
		assertEquals("text/plain", parts.get(1)[1]);
		assertArrayEquals(log, parts.get(1)[2].getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Decoupe un corps multipart : pour chaque partie, {Content-Disposition, Content-Type, contenu}.
	 */
	private static List<String[]> parse(byte[] data, String boundary) {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		assertTrue(text.startsWith(delimiter + "\r\n"));
		assertTrue(text.endsWith("\r\n" + delimiter + "--\r\n"));
		List<String[]> parts = new ArrayList<String[]>();
		// Skips the opening delimiter and its CRLF.
		int start = delimiter.length() + 2;
		int next;
		while ((next = text.indexOf("\r\n" + delimiter, start)) >= 0) {
			String part = text.substring(start, next);
			// The first blank line ends the headers; content after it may itself contain CRLF.
			int headerEnd = part.indexOf("\r\n\r\n");
			String disposition = null;
			String type = null;
			for (String header : part.substring(0, headerEnd).split("\r\n")) {
				String[] nameValue = header.split(": ", 2);
				if (nameValue[0].equalsIgnoreCase("Content-Disposition")) {
					disposition = nameValue[1];
				}
				else if (nameValue[0].equalsIgnoreCase("Content-Type")) {
					type = nameValue[1];
				}
			}
			parts.add(new String[] { disposition, type, part.substring(headerEnd + 4) });
			// Moves past CRLF, the delimiter and two more characters; after the last part this
			// lands past the closing "--", where no further delimiter is found, and the loop ends.
			start = next + 2 + delimiter.length() + 2;
		}
		return parts;
	}
}
