package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.drarimex.wls.wlsigner.graphics.FrmDlgAbout;
import net.drarimex.wls.wlsigner.graphics.action.ValidateAboutAction;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Contenu de la boîte "A propos" : nom de l'application, version et bouton de fermeture.
 */
public class PanAbout extends JPanel {

	private static final long serialVersionUID = -3527771016651012549L;

	/**
	 * Description Maven que le paquetage place dans le jar ; absente quand l'application tourne
	 * depuis les classes compilées.
	 */
	private static final String POM_PROPERTIES = "/META-INF/maven/net.drarimex.wls/wlsigner/pom.properties";

	/**
	 * Constructeur.
	 * 
	 * @param frmDlgAbout
	 *            boîte de dialogue fermée par le bouton
	 */
	public PanAbout(FrmDlgAbout frmDlgAbout) {
		super(new BorderLayout(), true);
		setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));

		JPanel panText = new JPanel(new GridLayout(2, 1, 0, 5));
		// En HTML, le nom passe à la ligne s'il dépasse la largeur de la boite.
		JLabel lblName = new JLabel("<html><center>" + WlSignerConstants.FRM_TITLE_WLSIGNER + "</center></html>",
				SwingConstants.CENTER);
		lblName.setFont(WlSignerGraphics.LABEL_TITLE_FONT);
		panText.add(lblName);
		JLabel lblVersion = new JLabel("Version " + readVersion(), SwingConstants.CENTER);
		lblVersion.setFont(WlSignerGraphics.LABEL_FONT);
		panText.add(lblVersion);
		add(panText, BorderLayout.CENTER);

		JPanel panButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panButton.add(new WlSignerButton(new ValidateAboutAction(frmDlgAbout, WlSignerConstants.BTNCLOSE)));
		add(panButton, BorderLayout.SOUTH);
	}

	/**
	 * @return la version du jar, ou "non disponible" hors du jar
	 */
	private static String readVersion() {
		try (InputStream in = PanAbout.class.getResourceAsStream(POM_PROPERTIES)) {
			if (in != null) {
				Properties properties = new Properties();
				properties.load(in);
				String version = properties.getProperty("version");
				if (version != null) {
					return version;
				}
			}
		} catch (IOException e) {
			WlSignerLog.log("WLS-WLS-0350 - Lecture de la version de l'application impossible.", e);
		}
		return "non disponible";
	}
}
