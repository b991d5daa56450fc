package net.drarimex.wls.wlsigner;

import javax.swing.JApplet;

import net.drarimex.wls.wlsigner.constants.ApplicationsTypesEnum;
import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;

/**
 * Applet du wlsigner
 * 
 */
public class WlSignerApplet extends JApplet {

	/** serialVersionUID */
	private static final long serialVersionUID = -4242101664338102475L;

	//Si une erreur de lancement est survenue
	private boolean errorLaunch;

	/*
	 * Initialisation de l'applet
	 * 
	 * @see java.applet.Applet#init()
	 */
	public void init() {
		super.init();
		// Cleared before any start, so stop does not act on a stale failure.
		this.errorLaunch = false;
	}

	public void destroy() {
		super.destroy();

	}

	public boolean isActive() {
		return super.isActive();
	}

	/**
	 * Méthode principale de démarrage de l'applet
	 * 
	 * @see java.applet.Applet#start()
	 */
	public void start() {
		super.start();
		// The parameter order must match the indexes read by AppMain.useApplet, and a missing
		// parameter is passed as null. The stored result is true only when the launch failed, so
		// stop closes the window only in that case.
		errorLaunch = AppMain.appLaunch(
				ApplicationsTypesEnum.APPLET, this,
				getParameter("urlparam"), getParameter("stringparam"),
				getParameter("crcparam"), getParameter("P11Lib"), getParameter("urlCallback"));
	}

	/**
	 * Méthode principale de fermeture de l'applet
	 * 
	 * @see java.applet.Applet#stop()
	 */
	public void stop() {
		super.stop();
		WlSignerLog.log(
				WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Traitement de la méthde stop");
		// Fermeture de la fenêtre de signature en cas d'erreur de lancement
		if (errorLaunch) {
			if (AppMain.frmWlSigner != null) {
				AppMain.frmWlSigner
						.closeFrame(ButtonActionEnum.NONE);
			}
		}
	}

}
