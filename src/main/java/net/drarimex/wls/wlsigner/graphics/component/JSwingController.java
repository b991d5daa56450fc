package net.drarimex.wls.wlsigner.graphics.component;

import org.icepdf.ri.common.SwingController;

/**
 * Contrôleur du visualiseur PDF, intégré dans un panneau de la fenêtre principale et non dans une
 * fenêtre qui lui serait propre.
 */
public class JSwingController extends SwingController {

	/**
	 * Constructeur : le visualiseur est déclaré intégré. Faute de barre de menus, ses raccourcis
	 * clavier (copier, tout sélectionner, pages...) sont alors écoutés par le contrôleur lui-même sur
	 * la zone d'affichage.
	 */
	public JSwingController() {
		super();
		setIsEmbeddedComponent(true);
	}
}
