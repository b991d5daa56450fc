/*
 * Shows a text document by putting the bean's TextEditorPane in the centre of a BorderLayout panel
 * after giving it the standard text font.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JPanel;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.editor.TextEditorPane;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;

/**
 * Panel de visualisation du texte.
 * 
 * 
 */
public class PanVisuDocumentTXT extends JPanel {

  /** Serial UID */
  private static final long serialVersionUID = -2358637697200661165L;

  /**
   * Constructeur
   * 
   * @param documentBean
   * @throws IOException
   */
  public PanVisuDocumentTXT(DocumentBean documentBean) throws IOException {

    // Construction du panel
    super(new BorderLayout(), true);
    // The editor pane comes from the bean rather than being created here, so the font change
    // applies to the bean's instance.
    TextEditorPane textEditorPane = documentBean.getTextEditorPane();
    textEditorPane.setTextFont(WlSignerGraphics.FONT_ARIAL_TEXTE);
    add(textEditorPane, BorderLayout.CENTER);
  }

}
