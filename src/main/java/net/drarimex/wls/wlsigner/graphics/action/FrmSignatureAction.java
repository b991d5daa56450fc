/*
 * Runs the shutdown of the main signing window. When windowClosing receives a FrmSignatureEvent
 * from a FrmWlSigner, it starts a worker thread. That thread generates the report, submits the
 * result and then the logs, and advances the splash screen progress bar after each step. It may
 * then open the result window. Whatever happens, it closes the splash screen, ends the controller
 * session, disposes the window and calls the "wlsoCallBack" script. frmMain is shared between the
 * two listener methods and that worker.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;
import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.core.report.ReportException;
import net.drarimex.wls.wlsigner.core.report.xml.types.StatusReportEnum;
import net.drarimex.wls.wlsigner.graphics.FrmResult;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;

public class FrmSignatureAction extends WindowAdapter {

	/**
	 * Set from the event source by windowOpened (only while still null) or by windowClosing (every
	 * time), then read by the worker thread.
	 */
	private FrmWlSigner frmMain = null;

	@Override
	public void windowClosing(WindowEvent windowEvent) {
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Debut windowClosing");
		super.windowClosing(windowEvent);
		// Any other source raises IllegalArgumentException. A plain WindowEvent from a FrmWlSigner
		// only records frmMain; only a FrmSignatureEvent starts the shutdown thread.
		if (windowEvent.getSource() instanceof FrmWlSigner) {
			frmMain = (FrmWlSigner) windowEvent.getSource();
			if (windowEvent instanceof FrmSignatureEvent) {
				FrmSignatureEvent frmSignatureEvent = (FrmSignatureEvent) windowEvent;
				CloseFrmWlSigner closeFrmWlSigner = new CloseFrmWlSigner(frmSignatureEvent.getButtonActionEnum());
				Thread thread = new Thread(closeFrmWlSigner);
				thread.setPriority(Thread.NORM_PRIORITY);
				thread.start();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);
		// The first FrmWlSigner seen is kept, and later opens reuse it when bringing the window to
		// front.
		if ((frmMain == null) && (e.getSource() instanceof FrmWlSigner)) {
			frmMain = (FrmWlSigner) e.getSource();
		}
		if (frmMain != null) {
			frmMain.toFront();
		}
	}

	private class CloseFrmWlSigner implements Runnable {
		private ButtonActionEnum buttonActionEnum;

		private CloseFrmWlSigner(ButtonActionEnum buttonActionEnum) {
			WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Fermeture de la fenetre principale et de l'application");
			this.buttonActionEnum = buttonActionEnum;
		}

		@Override
		public void run() {
			try {
				FrmWlSigner.FreeViewer();
				// Generation du rapport
				SignatureController.getInstance().generateRapport();
				incrementeProgressBar();

				// Envoi du rapport et des logs
				SignatureController.getInstance().submitResult();
				incrementeProgressBar();
				SignatureController.getInstance().submitLog();
				incrementeProgressBar();
				// Affichage de fenetre d'information si c'est demandé
				if (!ButtonActionEnum.CLOSE.equals(buttonActionEnum) && SignatureController.getInstance().isViewResult()) {
					if (StatusReportEnum.SUCCESS.equals(SignatureController.getInstance().getStatusReportEnum()) || StatusReportEnum.ERROR_DOC.equals(SignatureController
							.getInstance().getStatusReportEnum())
							|| StatusReportEnum.ERROR_POLICY.equals(SignatureController.getInstance().getStatusReportEnum())) {
						new FrmResult(frmMain);
					}
				}
			} catch (ReportException ex) {
				// The splash is queued for closing before the error dialog is shown, and finally
				// queues it again. The message key is "MESSAGE_" followed by the error code,
				// looked up in "libelles".
				this.closeSplashScreen();
				String message = WlSignerProperties.getValue("libelles", "MESSAGE_" + ex.getCodeError());
				WlSignerOptionPane.showErrorMessageDialog(frmMain, message);
			} catch (Exception ex) {
				// Other exceptions are only logged, and the cleanup in finally still runs.
				WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.ALERT, "Erreur lors de la fermeture de l'application.", ex);
			} finally {
				this.closeSplashScreen();
				SignatureController.getInstance().end();
				SignatureController.getInstance().setStatusReportEnum(null);
				frmMain.dispose();
				SignatureController.getInstance().executeJavascript(frmMain.getJApplet(), "wlsoCallBack",
						(String[]) null);
				// With no applet, the JVM exits with status -1 once the callback has been
				// attempted.
				if (frmMain.getJApplet() == null) {
					System.exit(-1);
				}
			}

		}

		/**
		 * Disposal is posted to the event thread with invokeLater because run executes on the
		 * worker thread.
		 */
		private void closeSplashScreen() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (frmMain.getFrmSplashScreen() != null) {
						frmMain.getFrmSplashScreen().dispose();
					}
				}
			});
		}

		/**
		 * Called directly from the worker thread, once per completed step. It does nothing when no
		 * splash screen exists.
		 */
		private void incrementeProgressBar() {
			if (frmMain.getFrmSplashScreen() != null) {
				frmMain.getFrmSplashScreen().incrementeProgressBar();
			}
		}

	}
}
