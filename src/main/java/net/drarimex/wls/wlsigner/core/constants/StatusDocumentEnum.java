package net.drarimex.wls.wlsigner.core.constants;

import net.drarimex.wls.wlsigner.core.report.xml.types.ReasonReportEnum;

/**
 * Etat de telechargement et de depot d'un document, avec la raison inscrite au rapport.
 */
public enum StatusDocumentEnum {

	/** Document telecharge et controle. */
	SUCCES_UPLOAD(null),
	/** Document pas encore telecharge. */
	NOT_YET_UPLOAD(ReasonReportEnum.NOT_DOWNLOADED),
	/** Echec du telechargement (erreur HTTP ou d'entree/sortie). */
	ERROR_UPLOAD(ReasonReportEnum.DOWNLOAD_ERROR),
	/** Type de contenu non conforme. */
	ERROR_FORMAT(ReasonReportEnum.FORMAT_ERROR),
	/** Taille non conforme. */
	ERROR_LENGTH(ReasonReportEnum.LENGTH_ERROR),
	/** Empreinte differente de celle annoncee au telechargement. */
	ERROR_INVARIANCE(ReasonReportEnum.INVARIANCE_ERROR),
	/** Copie locale modifiee apres le telechargement. */
	ERROR_DOC_INTEGRITY(ReasonReportEnum.INTEGRITY_ERROR),
	/** Signature refusee au depot. */
	ERROR_SUBMIT(ReasonReportEnum.SUBMIT_ERROR);

	/** La raison inscrite au rapport. */
	private final ReasonReportEnum repportReasonEnum;

	StatusDocumentEnum(ReasonReportEnum repportReasonEnum) {
		this.repportReasonEnum = repportReasonEnum;
	}

	/**
	 * @return la raison inscrite au rapport, <code>null</code> pour un document telecharge avec
	 *         succes
	 */
	public ReasonReportEnum getRepportReasonEnum() {
		return repportReasonEnum;
	}
}
