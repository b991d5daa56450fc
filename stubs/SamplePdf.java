/*
 * Fabrique le document PDF d'exemple du serveur de documents (stubs/data/contrat.pdf) : deux pages de
 * texte et des métadonnées XMP (Dublin Core, PDF, XMP de base), avec PDFBox 1.8.17 comme le programme.
 *
 *   M2=~/.m2/repository
 *   java -cp $M2/org/apache/pdfbox/pdfbox/1.8.17/pdfbox-1.8.17.jar:$M2/org/apache/pdfbox/fontbox/1.8.17/fontbox-1.8.17.jar:\
 *   $M2/org/apache/pdfbox/jempbox/1.8.17/jempbox-1.8.17.jar:$M2/commons-logging/commons-logging/1.2/commons-logging-1.2.jar \
 *     stubs/SamplePdf.java stubs/data/contrat.pdf
 */

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchemaBasic;
import org.apache.jempbox.xmp.XMPSchemaDublinCore;
import org.apache.jempbox.xmp.XMPSchemaPDF;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Builds a two-page A4 PDF with PDFBox, one page per PAGES entry, each headed by the title and
 * page count, then one line every 20 points; one fixed UTC date goes into both the document
 * information and the XMP basic schema, and the file is written to args[0].
 */
public class SamplePdf {

	private static final String TITRE = "Contrat de prestation de services";

	private static final String[][] PAGES = {
		{ "Article 1 - Objet",
		  "Le présent contrat définit les conditions dans lesquelles le prestataire",
		  "réalise pour le client les travaux décrits dans l'annexe technique.",
		  "",
		  "Article 2 - Durée",
		  "Le contrat prend effet à la date de sa signature pour une durée d'un an." },
		{ "Article 3 - Prix",
		  "Le prix forfaitaire est de 12 500 euros hors taxes, payable à 30 jours.",
		  "",
		  "Article 4 - Signature",
		  "Les parties signent le présent contrat par voie électronique." } };

	public static void main(String[] args) throws Exception {
		Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		date.clear();
		date.set(2026, Calendar.JANUARY, 15, 10, 0, 0);

		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < PAGES.length; i++) {
				PDPage page = new PDPage(PDPage.PAGE_SIZE_A4);
				doc.addPage(page);
				PDPageContentStream cs = new PDPageContentStream(doc, page);
				cs.beginText();
				cs.setFont(PDType1Font.HELVETICA_BOLD, 16);
				cs.moveTextPositionByAmount(72, 770);
				cs.drawString(TITRE + " - page " + (i + 1) + "/" + PAGES.length);
				cs.setFont(PDType1Font.HELVETICA, 11);
				for (String line : PAGES[i]) {
					cs.moveTextPositionByAmount(0, -20);
					cs.drawString(line);
				}
				cs.endText();
				cs.close();
			}

			PDDocumentInformation info = doc.getDocumentInformation();
			info.setTitle(TITRE);
			info.setAuthor("WlSigner Test");
			info.setCreationDate(date);

			XMPMetadata xmp = new XMPMetadata();
			XMPSchemaDublinCore dc = xmp.addDublinCoreSchema();
			dc.setTitle(TITRE);
			dc.addCreator("WlSigner Test");
			dc.setDescription("Document d'exemple à signer");
			dc.setFormat("application/pdf");
			XMPSchemaPDF pdf = xmp.addPDFSchema();
			pdf.setProducer("PDFBox 1.8.17");
			pdf.setKeywords("contrat, signature, exemple");
			XMPSchemaBasic basic = xmp.addBasicSchema();
			basic.setCreateDate(date);
			basic.setCreatorTool("stubs/SamplePdf.java");
			PDMetadata metadata = new PDMetadata(doc);
			metadata.importXMPMetadata(xmp.asByteArray());
			doc.getDocumentCatalog().setMetadata(metadata);

			doc.save(args[0]);
		}
	}
}
