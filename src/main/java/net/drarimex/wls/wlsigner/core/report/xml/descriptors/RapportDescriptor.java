/*
 * Maps a Rapport to the rapport element. Its status, date and policy become attributes, and each
 * entry of its document list becomes a child document element described by
 * DocumentRapportDescriptor. On reading, Castor builds each child with newInstance and appends it
 * with addDocument, so the children keep their order from the file.
 */
package net.drarimex.wls.wlsigner.core.report.xml.descriptors;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.drarimex.wls.wlsigner.core.report.xml.DocumentRapport;
import net.drarimex.wls.wlsigner.core.report.xml.Rapport;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;

import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Descripteur Castor de {@link Rapport} :
 * <code>&lt;rapport statut="..." date="..." politique="..."&gt;&lt;document .../&gt;...&lt;/rapport&gt;</code>.
 */
public class RapportDescriptor extends AbstractRapportDescriptor<Rapport> {

	/** Format de la date du rapport (date et heure locales avec leur décalage horaire). */
	private static final String PATTERN_DATE = "yyyy-MM-dd'T'HH:mm:ssXXX";

	public RapportDescriptor() {
		super(Rapport.class, "rapport");
		addAttribute("statut", rapport -> rapport.getStatut() == null ? null : rapport.getStatut().value(),
				(rapport, value) -> rapport.setStatut(StatusReportEnum.fromValue(value)));
		// A new SimpleDateFormat is built on each call rather than shared, because
		// SimpleDateFormat is not thread-safe. XXX writes the offset as +hh:mm, or Z for UTC.
		addAttribute("date", rapport -> rapport.getDate() == null ? null
				: new SimpleDateFormat(PATTERN_DATE).format(rapport.getDate()), (rapport, value) -> {
					try {
						rapport.setDate(new SimpleDateFormat(PATTERN_DATE).parse(value));
					} catch (ParseException e) {
						// The BiConsumer cannot throw the checked ParseException, so it is wrapped
						// in an unchecked IllegalArgumentException that keeps the rejected text.
						throw new IllegalArgumentException("Date du rapport invalide : " + value, e);
					}
				});
		addAttribute("politique", Rapport::getPolitique, Rapport::setPolitique);

		// Les documents : un élément "document" par entrée de la liste
		XMLFieldDescriptorImpl descriptor = new XMLFieldDescriptorImpl(DocumentRapport.class, "_listDocument",
				"document", NodeType.Element);
		// Being multivalued, getValue hands Castor the live list itself, and Castor writes one
		// document element per entry.
		descriptor.setMultivalued(true);
		descriptor.setHandler(new XMLFieldHandler<Object>() {
			@Override
			public Object getValue(Object object) {
				return ((Rapport) object).getListDocument();
			}

			@Override
			public void setValue(Object object, Object value) {
				((Rapport) object).addDocument((DocumentRapport) value);
			}

			// Castor fills the empty DocumentRapport from the element's attributes before passing
			// it to setValue.
			@Override
			public Object newInstance(Object parent) {
				return new DocumentRapport();
			}
		});
		addFieldDescriptor(descriptor);
	}
}
