/*
 * View factory that gives every document element a TextPlainView, whatever the element's kind.
 */
package net.drarimex.wls.wlsigner.editor.text;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class TextPlainViewFactory implements ViewFactory {

    @Override
    public View create(Element element) {
        return new TextPlainView(element);
    }
}
