package net.drarimex.wls.wlsigner.graphics;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Outils des tests d'écrans : attente d'une fenêtre modale ouverte par un autre fil, recherche de
 * composants, clic sur le thread graphique.
 */
public final class SwingTestHelper {

	private static final long TIMEOUT_MS = 10000;

	private SwingTestHelper() {
	}

	/**
	 * @return la fenêtre affichée du type demandé, attendue au plus 10 s
	 */
	public static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
		List<T> found = new ArrayList<T>();
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					found.add(type.cast(window));
					return true;
				}
			}
			return false;
		}, "fenêtre " + type.getSimpleName() + " non affichée");
		return found.get(0);
	}

	/**
	 * @return la boite de dialogue affichée portant ce titre, attendue au plus 10 s
	 */
	public static JDialog waitForDialog(String title) throws InterruptedException {
		List<JDialog> found = new ArrayList<JDialog>();
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
					found.add((JDialog) window);
					return true;
				}
			}
			return false;
		}, "boite " + title + " non affichée");
		return found.get(0);
	}

	/**
	 * Note désormais chaque composant repeint hors du thread graphique.
	 * 
	 * @return la liste, tenue à jour, de ces composants
	 */
	public static List<JComponent> repaintsHorsThreadGraphique() {
		List<JComponent> found = Collections.synchronizedList(new ArrayList<JComponent>());
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread()) {
					found.add(component);
				}
				super.addDirtyRegion(component, x, y, w, h);
			}
		});
		return found;
	}

	/**
	 * Attend qu'une condition soit vraie, au plus 10 s.
	 */
	public static void waitUntil(BooleanSupplier condition, String message) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(message);
			}
			Thread.sleep(50);
		}
	}

	/**
	 * @return tous les composants du type demandé sous le conteneur, dans l'ordre d'affichage
	 */
	public static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				result.add(type.cast(component));
			}
			if (component instanceof Container) {
				result.addAll(find((Container) component, type));
			}
		}
		return result;
	}

	/**
	 * Clique, sur le thread graphique, le bouton du conteneur portant ce texte.
	 */
	public static void click(Container container, String text) throws Exception {
		SwingUtilities.invokeAndWait(button(container, text)::doClick);
	}

	/**
	 * Clique sans attendre la fin de l'action : pour un bouton qui ouvre une boite modale.
	 */
	public static void clickLater(Container container, String text) {
		SwingUtilities.invokeLater(button(container, text)::doClick);
	}

	private static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("bouton " + text + " absent");
	}

	/**
	 * @return la boîte de message (WlSignerOptionPane) affichée, attendue au plus 10 s
	 */
	public static JOptionPane waitForMessage() throws InterruptedException {
		List<JOptionPane> found = new ArrayList<JOptionPane>();
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					found.addAll(find(((JDialog) window).getContentPane(), JOptionPane.class));
				}
			}
			return !found.isEmpty();
		}, "aucune boîte de message affichée");
		return found.get(0);
	}

	/**
	 * @return le texte de la boîte de message, avec ses retours à la ligne
	 */
	public static String messageText(JOptionPane pane) {
		for (JLabel label : find(pane, JLabel.class)) {
			if (label.getText() != null && !label.getText().isEmpty()) {
				return label.getText().replaceAll("</?HTML>", "").replace("<br>", "\n");
			}
		}
		throw new AssertionError("boîte de message sans texte");
	}
}
