/*
 * While the controller reports documents not yet downloaded, this animates a download label,
 * adding dots every 500 ms. When downloading ends, it shows the end text once and stops. If fewer
 * documents succeeded than are listed, it turns the documents label red. Text changes are posted
 * to the event thread.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

public class UpdateLblIndicatorDownloadAction implements Runnable {

	/**
	 * Cleared only by run itself, after the download finishes, which ends the loop.
	 */
	private boolean isAlive = true;
	private JLabel lblIndicatorDownload;
	private JLabel lblDownloadDocuments;

	public UpdateLblIndicatorDownloadAction(JLabel lblIndicatorDownload, JLabel lblDownloadDocuments) {
		this.lblIndicatorDownload = lblIndicatorDownload;
		this.lblDownloadDocuments = lblDownloadDocuments;
	}

	public void run() {

		int nbPoint = 1;

		while (isAlive) {
			
			if(SignatureController.getInstance().isDocumentNotYetDownload()) {
				final String message = WlSignerConstants.LB_DOCUMENT_DOWNLOAD.concat(stringPoint(nbPoint));
				updateMessage(message);
				// The dot count cycles 1, 2, 3, 4, 0, 1, and so on. At 4 it resets to 0, so the
				// suffix goes from " ." to " ...." and then a lone space.
				if (nbPoint < 4) {
					nbPoint = nbPoint + 1;
				} else {
					nbPoint = 0;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interruption is only printed, and the loop keeps polling.
					e.printStackTrace();
				}
			} else {
				updateMessage(WlSignerConstants.LB_DOCUMENT_END_DOWNLOAD);
				SignatureController signatureController = SignatureController.getInstance();
				// The error styling applies when the success count differs from the list size, for
				// example 2 successes out of 3 documents.
				if(!signatureController.isDocumentNotYetDownload() && signatureController.countDocumentDownloadSuccess() != signatureController.getListDocumentBean().size()) {
					lblDownloadDocuments.setFont(WlSignerGraphics.LABEL_ERREUR_FONT);
					lblDownloadDocuments.setForeground(Color.RED);
				}
				isAlive = false;
			}

		}

	}

	/**
	 * Returns a space followed by nbPoint dots: 0 gives " " and 3 gives " ...".
	 */
	private String stringPoint(int nbPoint) {
		String point = " ";
		for (int j = 0; j < nbPoint; j++) {
			point = point.concat(".");
		}
		return point;
	}
	
	private void updateMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lblIndicatorDownload.setText(message);
			}
		});
	}


}
