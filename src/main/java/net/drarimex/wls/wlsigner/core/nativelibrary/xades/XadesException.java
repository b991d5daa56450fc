package net.drarimex.wls.wlsigner.core.nativelibrary.xades;

import net.drarimex.wls.wlsigner.core.SignatureException;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;

/**
 * Erreur lors de la creation d'une signature XAdES. Le code d'erreur donne l'etape (signature,
 * formatage) ; un code numerique peut s'y ajouter.
 */
public class XadesException extends SignatureException {

	/**
	 * Numero de version pour la serialisation.
	 */
	private static final long serialVersionUID = 2893335094633373120L;

	/**
	 * Code d'erreur numerique (0 si aucun).
	 */
	private final int code;

	/**
	 * @param message
	 *            le message
	 * @param codeError
	 *            l'etape en erreur
	 */
	public XadesException(String message, CodeErrorEnum codeError) {
		super(message, codeError);
		this.code = 0;
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 * @param codeError
	 *            l'etape en erreur
	 */
	public XadesException(String message, Throwable cause, CodeErrorEnum codeError) {
		this(message, cause, codeError, 0);
	}

	/**
	 * @param message
	 *            le message
	 * @param cause
	 *            la cause
	 * @param codeError
	 *            l'etape en erreur
	 * @param code
	 *            le code d'erreur numerique
	 */
	public XadesException(String message, Throwable cause, CodeErrorEnum codeError, int code) {
		super(message, cause, codeError);
		this.code = code;
	}

	/**
	 * @return le code d'erreur numerique, 0 si l'exception n'en porte pas
	 */
	public int getCode() {
		return code;
	}
}
