/*
 * Gives DocumentBeanListener empty defaults for both callbacks, so subclasses override only the
 * events they need.
 */
package net.drarimex.wls.wlsigner.core.listeners;

public abstract class AbstractDocumentBeanListener implements DocumentBeanListener {

    @Override
    public void loadDocumentBean(final DocumentEvent documentEvent) {
    }

    @Override
    public void changeStatusSignatureDocument(final DocumentEvent documentEvent) {
    }

}
