/*
 * Modal viewer for one DocumentBean. The constructor stores the bean, places a PanVisuDocument
 * built from it in a resizable 800 by 600 window and shows it, blocking until the window closes.
 * The dialog listens to its own window events, and once it is disposed, windowClosed tells a PDF
 * viewer's controller to close the document.
 */
package net.drarimex.wls.wlsigner.graphics;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JDialog;

import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocument;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentPDF;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

public class FrmDlgVisuDocument extends JDialog implements WindowListener {

    private static final long serialVersionUID = -6319018206017832961L;
    
    private DocumentBean documentBean;
    private PanVisuDocument panVisuDocument = null;

    public FrmDlgVisuDocument(final FrmWlSigner frmWlSigner, final DocumentBean documentBean) throws IOException {
        super(frmWlSigner, WlSignerConstants.FRM_TITLE_DLG_VISUDOCUMENT, true);
        // Must be set before initFrame, which passes the bean to PanVisuDocument.
        this.documentBean = documentBean;
        initFrame();
        setVisible(true);
    }

    private void initFrame() throws IOException {
        // DISPOSE_ON_CLOSE makes the close box dispose the window, and disposal is what fires
        // windowClosed below.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(800, 600));
        setSize(new Dimension(800, 600));
        setLocationRelativeTo(getParent());
        setResizable(true);
        setLayout(new GridBagLayout());
        // Registered here so windowClosed can release the PDF view. The other listener methods are
        // left empty.
        addWindowListener(this);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        // Because the panel is the only row, any positive weighty gives it all the spare height
        // when the window is resized.
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(5,50,0,50);
        panVisuDocument = new PanVisuDocument(documentBean);
        add(panVisuDocument, gridBagConstraints);
    }

    public DocumentBean getDocumentBean() {
        return documentBean;
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
        // Each link is checked for null and other panel kinds are skipped, so only a PDF view with
        // a controller gets closeDocument.
        if(panVisuDocument != null && panVisuDocument.getPanVisu() != null && panVisuDocument.getPanVisu() instanceof PanVisuDocumentPDF) {
            PanVisuDocumentPDF panPDF = (PanVisuDocumentPDF) panVisuDocument.getPanVisu();
            if(panPDF.getController() != null) {
                panPDF.getController().closeDocument();
            }
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

}
