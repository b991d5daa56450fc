/*
 * Maps a DocumentRapport to a document element with five attributes, each read and written as a
 * string through a getter and setter pair that the base class wraps in a Castor field handler.
 */
package net.drarimex.wls.wlsigner.core.report.xml.descriptors;

import net.drarimex.wls.wlsigner.core.report.xml.DocumentRapport;
import net.drarimex.wls.wlsigner.core.report.xml.types.ReasonReportEnum;

/**
 * Descripteur Castor de {@link DocumentRapport} :
 * <code>&lt;document id="..." nom="..." fichier="..." statutSignature="..." raison="..."/&gt;</code>.
 */
public class DocumentRapportDescriptor extends AbstractRapportDescriptor<DocumentRapport> {

	public DocumentRapportDescriptor() {
		super(DocumentRapport.class, "document");
		addAttribute("id", DocumentRapport::getId, DocumentRapport::setId);
		addAttribute("nom", DocumentRapport::getNom, DocumentRapport::setNom);
		addAttribute("fichier", DocumentRapport::getFichier, DocumentRapport::setFichier);
		addAttribute("statutSignature", DocumentRapport::getStatutSignature, DocumentRapport::setStatutSignature);
		// raison is the one field that is not a string. A null reason gives no attribute, and a
		// value read back goes through ReasonReportEnum.fromValue, so any text that is not a
		// constant name throws IllegalArgumentException.
		addAttribute("raison", document -> document.getRaison() == null ? null : document.getRaison().value(),
				(document, value) -> document.setRaison(ReasonReportEnum.fromValue(value)));
	}
}
