/*
 * View factory that returns a new XmlView for every element it is asked to render.
 */
package net.drarimex.wls.wlsigner.editor.xml;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class XmlViewFactory implements ViewFactory {

    @Override
    public View create(Element element) {
        return new XmlView(element);
    }
}
