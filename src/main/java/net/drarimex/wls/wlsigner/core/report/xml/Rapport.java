package net.drarimex.wls.wlsigner.core.report.xml;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;

/**
 * Racine du rapport de signature, écrite et relue par Castor (élément <code>rapport</code>, voir
 * le descripteur {@link net.drarimex.wls.wlsigner.core.report.xml.descriptors.RapportDescriptor}).
 */
public class Rapport {

	/** Statut global de la signature. */
	private StatusReportEnum statut;

	/** Date de génération du rapport. */
	private Date date;

	/** OID de la politique de signature. */
	private String politique;

	/** Un élément par document des paramètres, dans leur ordre. */
	private final List<DocumentRapport> listDocument = new ArrayList<DocumentRapport>();

	public StatusReportEnum getStatut() {
		return statut;
	}

	public void setStatut(StatusReportEnum statut) {
		this.statut = statut;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getPolitique() {
		return politique;
	}

	public void setPolitique(String politique) {
		this.politique = politique;
	}

	/**
	 * @return la liste des documents du rapport (la liste elle-même, pas une copie)
	 */
	public List<DocumentRapport> getListDocument() {
		return listDocument;
	}

	/**
	 * @param documentRapport
	 *            le document à ajouter en fin de liste
	 */
	public void addDocument(DocumentRapport documentRapport) {
		listDocument.add(documentRapport);
	}
}
