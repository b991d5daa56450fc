package net.drarimex.wls.wlsigner.editor.xml;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Kit d'édition du type "text/xml" : les vues sont des {@link XmlView} qui colorent la syntaxe.
 * Il étend {@link StyledEditorKit} car un JTextPane n'accepte que des kits produisant un document
 * stylé.
 */
public class XmlEditorKit extends StyledEditorKit {

	private static final long serialVersionUID = 2969169649596107757L;

	/** Type de contenu pris en charge. */
	private static final String CONTENT_TYPE = "text/xml";

	private final ViewFactory xmlViewFactory = new XmlViewFactory();

	@Override
	public ViewFactory getViewFactory() {
		return xmlViewFactory;
	}

	@Override
	public String getContentType() {
		return CONTENT_TYPE;
	}
}
