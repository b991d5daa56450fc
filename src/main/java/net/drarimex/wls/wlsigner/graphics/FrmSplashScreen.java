/*
 * Borderless modal wait dialog with a label and a percentage progress bar that starts
 * indeterminate. The constructor hooks a DocumentBeanAdapter around the bar onto each document
 * that SignatureController lists at that moment. incrementeProgressBar switches the bar to
 * determinate and advances it by one.
 */
package net.drarimex.wls.wlsigner.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.graphics.action.DocumentBeanAdapter;

public class FrmSplashScreen extends JDialog {

    private static final long serialVersionUID = -1891243311961165617L;
    private JProgressBar progressBar = null;
    
    public FrmSplashScreen(JFrame parent) {
        super(parent);
        // Because the dialog is modal, showing it blocks the showing thread until it is hidden.
        // The constructor itself does not show it.
        this.setModal(true);
        setSize(new Dimension(250,75));
        setLocationRelativeTo(parent);
        setUndecorated(true); 
        setLayout(new BorderLayout());
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.setSize(getSize());
        final JLabel lblMessage = new JLabel("Veuillez patienter...");
        lblMessage.setFont(new Font ("Dialog",  Font.BOLD, 16));
        panel.add(lblMessage);
        // The range is 0 to 100 with the string painted, so after three increments the bar reads
        // 3%. JProgressBar's model clamps any value above 100.
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        panel.add(progressBar);
        progressBar.setIndeterminate(true);
        List<DocumentBean> listDocumentBean =  SignatureController.getInstance().getListDocumentBean();
        // Documents added to the list after construction get no listener.
        for(DocumentBean documentBean : listDocumentBean) {
            documentBean.addDocumentBeanSignListener(new DocumentBeanAdapter(progressBar));
        }
        add(panel, BorderLayout.CENTER);
    }

    public void incrementeProgressBar() {
        progressBar.setIndeterminate(false);
        progressBar.setValue(progressBar.getValue() + 1);
    }
}
