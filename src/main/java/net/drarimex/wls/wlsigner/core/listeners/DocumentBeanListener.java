package net.drarimex.wls.wlsigner.core.listeners;

import java.util.EventListener;

/**
 * Ecouteur des changements d'etat d'un document.
 */
public interface DocumentBeanListener extends EventListener {

	/**
	 * Appele a chaque changement de l'etat de telechargement du document.
	 * 
	 * @param documentEvent
	 *            l'evenement (etat et document)
	 */
	void loadDocumentBean(DocumentEvent documentEvent);

	/**
	 * Appele a chaque changement de l'etat de signature du document.
	 * 
	 * @param documentEvent
	 *            l'evenement (etat de signature seul)
	 */
	void changeStatusSignatureDocument(DocumentEvent documentEvent);
}
