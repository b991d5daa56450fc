package net.drarimex.wls.wlsigner.graphics.component;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

/**
 * Fabrique du visualiseur PDF en lecture seule : le document affiché est celui qui va être signé,
 * la barre d'outils n'offre donc ni l'ouverture d'un autre fichier, ni l'enregistrement, ni les
 * outils d'annotation et de formulaire. Navigation, zoom, rotation, recherche et impression
 * restent disponibles.
 */
public class JSwingViewerBuilder extends SwingViewBuilder {

	/**
	 * Constructeur.
	 * 
	 * @param controller
	 *            contrôleur du visualiseur
	 */
	public JSwingViewerBuilder(SwingController controller) {
		super(controller);
	}

	/**
	 * Pas de bouton d'ouverture (un composant null n'est pas ajouté à la barre d'outils).
	 */
	@Override
	public JButton buildOpenFileButton() {
		return null;
	}

	/**
	 * Pas de bouton d'enregistrement.
	 */
	@Override
	public JButton buildSaveAsFileButton() {
		return null;
	}

	/**
	 * Pas d'outils d'annotation.
	 */
	@Override
	public JToolBar buildAnnotationlToolBar() {
		return null;
	}

	/**
	 * Pas d'outils de formulaire.
	 */
	@Override
	public JToolBar buildFormsToolBar() {
		return null;
	}
}
