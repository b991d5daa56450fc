package net.drarimex.wls.wlsigner.core.listeners;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusSignatureEnum;

/**
 * Evenement d'un document : changement de l'etat de telechargement (avec le document) ou de
 * l'etat de signature (etat seul, sans source). Il n'herite pas de EventObject, qui exige une
 * source non nulle.
 */
public class DocumentEvent {

	/** Etat de telechargement (null pour un evenement de signature). */
	private final StatusDocumentEnum statusDocument;

	/** Etat de signature (null pour un evenement de telechargement). */
	private final StatusSignatureEnum statusSignature;

	/** Document concerne (null pour un evenement de signature). */
	private final DocumentBean documentBean;

	/**
	 * Evenement de telechargement.
	 * 
	 * @param statusDocument
	 *            l'etat de telechargement
	 * @param statusSignature
	 *            l'etat de signature (null en pratique)
	 * @param documentBean
	 *            le document
	 */
	public DocumentEvent(StatusDocumentEnum statusDocument, StatusSignatureEnum statusSignature,
			DocumentBean documentBean) {
		this.statusDocument = statusDocument;
		this.statusSignature = statusSignature;
		this.documentBean = documentBean;
	}

	/**
	 * Evenement de signature.
	 * 
	 * @param statusSignature
	 *            l'etat de signature
	 */
	public DocumentEvent(StatusSignatureEnum statusSignature) {
		this(null, statusSignature, null);
	}

	/**
	 * @return l'etat de telechargement, null pour un evenement de signature
	 */
	public StatusDocumentEnum getStatusDocument() {
		return statusDocument;
	}

	/**
	 * @return l'etat de signature
	 */
	public StatusSignatureEnum getStatusSignature() {
		return statusSignature;
	}

	/**
	 * @return le document, null pour un evenement de signature
	 */
	public DocumentBean getDocumentBean() {
		return documentBean;
	}
}
