package net.drarimex.wls.wlsigner.core.report.xml;

import net.drarimex.wls.wlsigner.core.report.xml.types.ReasonReportEnum;

/**
 * Un document dans le rapport de signature (élément <code>document</code>).
 */
public class DocumentRapport {

	/** Identifiant du document dans les paramètres. */
	private String id;

	/** Nom affiché du document. */
	private String nom;

	/** Nom du fichier du document. */
	private String fichier;

	/** Statut de signature (nom d'une constante de StatusSignatureEnum). */
	private String statutSignature;

	/** Raison de l'échec, absente pour un document téléchargé et déposé sans erreur. */
	private ReasonReportEnum raison;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getFichier() {
		return fichier;
	}

	public void setFichier(String fichier) {
		this.fichier = fichier;
	}

	public String getStatutSignature() {
		return statutSignature;
	}

	public void setStatutSignature(String statutSignature) {
		this.statutSignature = statutSignature;
	}

	public ReasonReportEnum getRaison() {
		return raison;
	}

	public void setRaison(ReasonReportEnum raison) {
		this.raison = raison;
	}
}
