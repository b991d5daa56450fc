package net.drarimex.wls.wlsigner;

import net.drarimex.wls.wlsigner.constants.ApplicationsTypesEnum;

/**
 * Classe principale du programme de signature. Point d'entrée de l'application.
 */
public class WlSignerMain {

	/**
	 * Méthode appelée lors du déclanchement du programmer
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Exits with -1 only when appLaunch reports a failed launch.
		if (AppMain.appLaunch(
				ApplicationsTypesEnum.STANDALONE, null, args)) {
			System.exit(-1);
		}
	}
}
