package net.drarimex.wls.wlsigner.tools.connection.https.graphics;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;

/**
 * Classe qui permet d'afficher des boites de dialogue de messages et/ou de
 * questions.
 */
public class WlSignerOptionPane {

	// CHECKSTYLE:OFF
	private static final long serialVersionUID = -4208007028269052244L;
	// CHECKSTYLE:ON

	private WlSignerOptionPane() {

	}

	
	/**
	 * Permet d'afficher une question et de savoir quelle bouton a ete choisit.
	 * Passer implicitement les options
	 * 
	 * @param parentComponent
	 *            component parent de la boite de dialogue. On centre par
	 *            default sur ce composant
	 * @param message
	 *            message a afficher
	 * @param title
	 *            Titre de la boite de dialogue
	 * @return l'index de l'option cliquee (JOptionPane.YES_NO_OPTION). -1 si on
	 *         ferme la boite de dialogue
	 */
	public static int showConfirmDialog(Component parentComponent, String message, String title) {

		// message must not be null, because formatMessage calls indexOf on it. The other two
		// methods pass it through String.valueOf first.
		final JOptionPane jOptionPane = new JOptionPane(formatMessage(message));
		jOptionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		jOptionPane.setOptionType(JOptionPane.YES_NO_OPTION);

		WlSignerButton yes = new WlSignerButton("Oui");
		yes.addActionListener(getYesOptionAction(jOptionPane));
		WlSignerButton no = new WlSignerButton("Non");
		no.addActionListener(getNoOptionAction(jOptionPane));

		// The options are components, so JOptionPane does not set its value on a click. Each
		// button's listener calls setValue instead, and that change closes the dialog built by
		// createDialog.
		jOptionPane.setOptions(new Object[] { yes, no });

		JDialog jDialog = jOptionPane.createDialog(parentComponent, title);
		// Blocks until a button sets a value or the window is closed.
		jDialog.setVisible(true);

		// Returns 0 for "Oui", 1 for "Non", and -1 when the window is closed.
		return getOptionSelected(jOptionPane);
	}

	/**
	 * Formatter un message. Si le message contient un retour a la ligne,
	 * encapsuler le message avec html et remplacer les retours a la ligne par
	 * <br>
	 * 
	 * @param message
	 *            message a afficher
	 * @return le label contenant le message
	 */
	private static Object formatMessage(String message) {
		JLabel jLabelmessage = new JLabel();
		jLabelmessage.setFont(WlSignerGraphics.LABEL_FONT);
		// Single-line text is shown as is. Any line break switches to HTML, because a plain JLabel
		// does not render newlines.
		if (message.indexOf("\r\n") == -1 && message.indexOf("\n") == -1) {
			jLabelmessage.setText(message);
		} else {
			jLabelmessage.setText(getHtmlMessage(message));
		}
		return jLabelmessage;
	}

	/**
	 * Retourne un string au format html afin de pouvoir l'utiliser dans le
	 * JOptionPane.
	 * 
	 * @param message
	 *            message a convertir
	 * @return le message au format html
	 */
	private static String getHtmlMessage(String message) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("<HTML>");
		// "\r\n" is tested first, since replacing "\n" alone would leave a "\r" before each <br>.
		// Only one kind of break is converted: if any "\r\n" is present, lone "\n" are left
		// unchanged. Example: "a\nb" becomes "<HTML>a<br>b</HTML>".
		if (message.indexOf("\r\n") != -1) {
			message = message.replaceAll("\r\n", "<br>");
		} else if (message.indexOf("\n") != -1) {
			message = message.replaceAll("\n", "<br>");
		}
		stringBuilder.append(message);
		stringBuilder.append("</HTML>");

		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Message que l'on affiche dans la boite de dialogue "
				+ stringBuilder);
		return String.valueOf(stringBuilder);
	}

	/**
	 * 
	 * Permet d'afficher un message et de savoir quelle bouton a ete choisit
	 * Passer implicitement les options
	 * 
	 * @param parentComponent
	 *            component parent de la boite de dialogue. On centre par
	 *            default sur ce composant
	 * @param message
	 *            message a afficher
	 * @return l'index de l'option cliquee (JOptionPane.YES_NO_OPTION). -1 si on
	 *         ferme la boite de dialogue.
	 */
	public static int showMessageDialog(Component parentComponent, Object message) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		final JOptionPane jOptionPane = new JOptionPane(formatMessage(String.valueOf(message)));
		jOptionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);

		WlSignerButton ok = new WlSignerButton("Ok");
		ok.addActionListener(getYesOptionAction(jOptionPane));

		jOptionPane.setOptions(new Object[] { ok });

		JDialog jDialog = jOptionPane.createDialog(parentComponent, "Message");
		jDialog.setVisible(true);

		return getOptionSelected(jOptionPane);
	}

	/**
	 * Permet d'afficher une erreur et de savoir quelle bouton a ete choisit
	 * Passer implicitement les options
	 * 
	 * @param parentComponent
	 *            component parent de la boite de dialogue. On centre par
	 *            default sur ce composant
	 * @param message
	 *            message a afficher
	 * @return l'index de l'option cliquee (JOptionPane.YES_NO_OPTION). -1 si on
	 *         ferme la boite de dialogue.
	 */
	public static int showErrorMessageDialog(Component parentComponent, Object message) {
		final JOptionPane jOptionPane = new JOptionPane(formatMessage(String.valueOf(message)));
		jOptionPane.setMessageType(JOptionPane.ERROR_MESSAGE);

		WlSignerButton ok = new WlSignerButton("Ok");
		ok.addActionListener(getYesOptionAction(jOptionPane));

		jOptionPane.setOptions(new Object[] { ok });

		JDialog jDialog = jOptionPane.createDialog(parentComponent, "Erreur");
		jDialog.setVisible(true);

		return getOptionSelected(jOptionPane);
	}

	/**
	 * Recuperation de l'option clique par l'utilisateur
	 * 
	 * @param jOptionPane
	 *            {@link JOptionPane} que l'on souhaite recuperer la valeur
	 * @return l'index de l'option clique (0 si le bouton "Oui" ou "Ok", 1 si le
	 *         bouton "Non").<br>
	 *         -1 si l'on ferme la boite de dialogue
	 */
	private static int getOptionSelected(JOptionPane jOptionPane) {
		Object selectedValue = jOptionPane.getValue();

		int optionSelected = -1;
		// The value is an Integer only when a button set it. Closing the window leaves a
		// non-Integer value, which gives -1.
		if (selectedValue instanceof Integer) {
			optionSelected = ((Integer) selectedValue);
		}
		return optionSelected;
	}

	private static ActionListener getYesOptionAction(final JOptionPane jOptionPane) {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// YES_OPTION is 0, the same as OK_OPTION, so the "Ok" buttons reuse this listener.
				jOptionPane.setValue(JOptionPane.YES_OPTION);
			}
		};
	}

	private static ActionListener getNoOptionAction(final JOptionPane jOptionPane) {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				jOptionPane.setValue(JOptionPane.NO_OPTION);
			}
		};
	}
}
