/*
 * Shows an XML document the same way the text panel does: the bean's TextEditorPane gets the
 * standard text font and fills the centre of a BorderLayout panel.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JPanel;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.editor.TextEditorPane;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;

/**
 * Panel de visualisation du XML.
 * 
 * 
 */
public class PanVisuDocumentXML extends JPanel {

  /** Serial UID */
  private static final long serialVersionUID = 6645192360448607331L;

  /**
   * Constructeur
   * 
   * @param documentBean
   * @throws IOException
   */
  public PanVisuDocumentXML(DocumentBean documentBean) throws IOException {

    // Construction du panel
    super(new BorderLayout(), true);
    // The pane is the bean's own instance, so setting its font here changes it wherever that pane
    // is used.
    TextEditorPane textEditorPane = documentBean.getTextEditorPane();
    textEditorPane.setTextFont(WlSignerGraphics.FONT_ARIAL_TEXTE);
    add(textEditorPane, BorderLayout.CENTER);
  }

}
