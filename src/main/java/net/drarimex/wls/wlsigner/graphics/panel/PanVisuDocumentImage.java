package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;

/**
 * 
 * Classe de definition du JPanel de visualisation des documents de type image.</br>
 * 
 * Nom de classe : PanVisuDocumentImage</br>
 * 
 */
public class PanVisuDocumentImage extends JPanel {
    private static final long serialVersionUID = 4354201410865841395L;

    /**
     * Constructeur du viewer image.
     * 
     * @param documentBean
     *            document a afficher
     * @throws IOException
     *             erreur de chargement du flux
     */
    public PanVisuDocumentImage(final DocumentBean documentBean) throws IOException {
        super(new BorderLayout(), true);
        // The image is shown at its natural size as the label's icon, with no scaling.
        final JLabel label = new JLabel(documentBean.getImage());

        // -----------------
        // Create a scrollable panel with the 'image' displayed on it
        final JScrollPane editorScrollPane = new JScrollPane();
        editorScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Both scroll bars always show, whatever the image size.
        editorScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        editorScrollPane.add(label);

        this.add(editorScrollPane, BorderLayout.CENTER);
        // This makes the label the viewport view and moves it out of the scroll pane it was first
        // added to.
        editorScrollPane.setViewportView(label);
    }
}
