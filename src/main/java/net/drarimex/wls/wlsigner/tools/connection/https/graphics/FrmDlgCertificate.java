package net.drarimex.wls.wlsigner.tools.connection.https.graphics;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.drarimex.wls.wlsigner.tools.WlSignerDate;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.action.ValidateDetailCertificateAction;

/**
 * Boite de dialogue modale de détail d'un certificat : titulaire, émetteur, numéro de série,
 * période de validité et usages de la clé. Un certificat null ouvre la boite avec des champs vides.
 */
public class FrmDlgCertificate extends JDialog {

	private static final long serialVersionUID = -2153602466307930471L;

	/** Libellés des bits de l'extension KeyUsage, dans l'ordre de la RFC 5280. */
	private static final String[] KEY_USAGES = { "Signature numérique", "Non-répudiation",
			"Chiffrement de clé", "Chiffrement de données", "Accord de clé", "Signature de certificat",
			"Signature de liste de révocation", "Chiffrement seul", "Déchiffrement seul" };

	/**
	 * Constructeur : la boite est affichée aussitôt et le constructeur ne rend la main qu'à sa
	 * fermeture.
	 * 
	 * @param owner
	 *            fenêtre appelante, sur laquelle la boite est centrée
	 * @param x509Certificate
	 *            certificat à détailler, null possible
	 */
	public FrmDlgCertificate(Window owner, X509Certificate x509Certificate) {
		super(owner, "Détail du certificat", ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		initFrame(x509Certificate);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void initFrame(X509Certificate cert) {
		JPanel panDetail = new JPanel(new GridBagLayout());
		panDetail.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		addRow(panDetail, 0, "Délivré à :", cert == null ? "" : cert.getSubjectX500Principal().toString());
		addRow(panDetail, 1, "Délivré par :", cert == null ? "" : cert.getIssuerX500Principal().toString());
		addRow(panDetail, 2, "Numéro de série :", cert == null ? "" : cert.getSerialNumber().toString(16).toUpperCase());
		addRow(panDetail, 3, "Valide à partir du :", cert == null ? "" : WlSignerDate.formatDate(cert.getNotBefore(),
				WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN));
		addRow(panDetail, 4, "Valide jusqu'au :", cert == null ? "" : WlSignerDate.formatDate(cert.getNotAfter(),
				WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN));
		addRow(panDetail, 5, "Usages de la clé :", cert == null ? "" : keyUsages(cert.getKeyUsage()));
		getContentPane().add(panDetail, BorderLayout.CENTER);

		JPanel panButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
		WlSignerButton validateButton = new WlSignerButton(new ValidateDetailCertificateAction(this, "Valider"));
		panButton.add(validateButton);
		getContentPane().add(panButton, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(validateButton);
	}

	/**
	 * Ajoute une ligne libellé / valeur. La valeur est dans un champ non modifiable, pour qu'un nom
	 * distinctif long puisse être parcouru et copié.
	 */
	private static void addRow(JPanel panel, int row, String label, String value) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(2, 0, 2, 10);
		JLabel lbl = new JLabel(label);
		lbl.setFont(WlSignerGraphics.LABEL_FONT);
		panel.add(lbl, gbc);

		JTextField field = new JTextField(value, 35);
		field.setFont(WlSignerGraphics.LABEL_FONT);
		field.setEditable(false);
		field.setCaretPosition(0);
		lbl.setLabelFor(field);
		gbc.gridx = 1;
		gbc.insets = new Insets(2, 0, 2, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		panel.add(field, gbc);
	}

	/**
	 * @param keyUsage
	 *            bits de l'extension KeyUsage (null si l'extension est absente)
	 * @return les usages présents, séparés par des virgules ("Non précisé" sans extension)
	 */
	private static String keyUsages(boolean[] keyUsage) {
		if (keyUsage == null) {
			return "Non précisé";
		}
		List<String> usages = new ArrayList<String>();
		for (int i = 0; i < keyUsage.length && i < KEY_USAGES.length; i++) {
			if (keyUsage[i]) {
				usages.add(KEY_USAGES[i]);
			}
		}
		return String.join(", ", usages);
	}
}
