package net.drarimex.wls.wlsigner.tools.medito;

import net.drarimex.wls.wlsigner.tools.WlSignerProperties;

/**
 * Catalogue des codes MEDITO, lu dans le fichier <code>medito.properties</code> (cle
 * <code>&lt;code&gt;.message</code>).
 */
public final class CodeMeditoController {

	/** Nom du bundle du catalogue. */
	private static final String BUNDLE = "medito";

	/** Suffixe des cles de message. */
	private static final String MESSAGE_SUFFIX = ".message";

	/** Instance unique. */
	private static CodeMeditoController instance;

	/**
	 * Constructeur prive : singleton.
	 */
	private CodeMeditoController() {
	}

	/**
	 * @return l'instance unique
	 */
	public static synchronized CodeMeditoController getInstance() {
		if (instance == null) {
			instance = new CodeMeditoController();
		}
		return instance;
	}

	/**
	 * Cherche un code dans le catalogue.
	 * 
	 * @param code
	 *            le code MEDITO
	 * @return le code et son message, ou <code>null</code> si le code est inconnu
	 */
	public CodeMedito getCodeMedito(String code) {
		if (code == null) {
			return null;
		}
		String message = WlSignerProperties.getValue(BUNDLE, code + MESSAGE_SUFFIX);
		return message == null ? null : new CodeMedito(code, message);
	}
}
