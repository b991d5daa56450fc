package net.drarimex.wls.wlsigner.tools;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;

import net.drarimex.wls.wlsigner.tools.file.FileException;
import net.drarimex.wls.wlsigner.tools.medito.CodeMedito;
import net.drarimex.wls.wlsigner.tools.medito.CodeMeditoController;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Journalisation de l'application (API log4j 1.2, fournie par reload4j).
 * <p>
 * Les traces vont toujours vers la console. Apres {@link #initLog()}, elles vont aussi dans le
 * fichier <code>wlsigner.log</code> du repertoire de travail, fichier qui est ensuite depose sur
 * le serveur.
 * <p>
 * Les formes sans niveau recoivent un message code "WLS-&lt;MOD&gt;-&lt;NNNN&gt; - texte" ou
 * <code>{0}</code>, <code>{1}</code>... sont remplaces par les parametres. Elles sont tracees au
 * niveau ALERT. Un code MEDITO seul (sans texte) est complete par le message du catalogue MEDITO.
 */
public final class WlSignerLog {

	/**
	 * Niveaux de trace de l'application.
	 */
	public enum WlSignerLogSeverityEnum {
		/** Trace de mise au point. */
		DEBUG(Level.DEBUG),
		/** Information. */
		INFO(Level.INFO),
		/** Avertissement. */
		WARNING(Level.WARN),
		/** Erreur. */
		ALERT(Level.ERROR);

		/** Niveau log4j correspondant. */
		private final Level level;

		WlSignerLogSeverityEnum(Level level) {
			this.level = level;
		}
	}

	/** Nom du fichier de log dans le repertoire de travail. */
	private static final String LOG_FILE_NAME = "wlsigner.log";

	/** Format des lignes de log. */
	private static final Layout LAYOUT = new PatternLayout("%d{dd/MM/yyyy HH:mm:ss,SSS} %-5p [%t] %m%n");

	/** Logger de l'application. */
	private static final Logger LOGGER = Logger.getLogger("net.drarimex.wls.wlsigner");

	/** Un code seul, sans texte : "WLS-COR-0200". */
	private static final String BARE_CODE = "[A-Z]+-[A-Z]+-\\d+";

	/** Fichier de log, null tant que initLog n'a pas abouti. */
	private static File logFile;

	static {
		// La console est active des le chargement de la classe, avant tout initLog.
		LOGGER.setAdditivity(false);
		LOGGER.setLevel(Level.DEBUG);
		LOGGER.addAppender(new ConsoleAppender(LAYOUT, ConsoleAppender.SYSTEM_OUT));
	}

	/**
	 * Constructeur prive : classe utilitaire.
	 */
	private WlSignerLog() {
	}

	/**
	 * Ajoute la sortie vers le fichier de log (vide a chaque lancement). Un second appel ne fait
	 * rien. En cas d'echec, l'erreur est tracee sur la console et seule la console reste active.
	 */
	public static synchronized void initLog() {
		if (logFile == null) {
			try {
				File file = new File(WlSignerDirectory.tempDirectory(), LOG_FILE_NAME);
				FileAppender fileAppender = new FileAppender();
				fileAppender.setName("wlsigner-file");
				fileAppender.setLayout(LAYOUT);
				fileAppender.setEncoding("UTF-8");
				fileAppender.setFile(file.getAbsolutePath(), false, false, 0);
				LOGGER.addAppender(fileAppender);
				logFile = file;
				log(WlSignerLogSeverityEnum.INFO, "Fichier de log : " + file.getAbsolutePath());
			}
			catch (IOException | FileException e) {
				logLog4j(WlSignerLogSeverityEnum.ALERT, "WLS-TOO-0200", "Impossible d'ouvrir le fichier de log.", e);
			}
		}
	}

	/**
	 * @return le fichier de log, ou <code>null</code> si {@link #initLog()} n'a pas abouti
	 */
	public static synchronized File getLogFile() {
		return logFile;
	}

	/**
	 * Trace un message libre.
	 * 
	 * @param severity
	 *            le niveau
	 * @param message
	 *            le message
	 */
	public static void log(WlSignerLogSeverityEnum severity, String message) {
		write(severity, message, null);
	}

	/**
	 * Trace un message libre avec une exception.
	 * 
	 * @param severity
	 *            le niveau
	 * @param message
	 *            le message
	 * @param throwable
	 *            l'exception (peut etre null)
	 */
	public static void log(WlSignerLogSeverityEnum severity, String message, Throwable throwable) {
		write(severity, message, throwable);
	}

	/**
	 * Trace un message code, au niveau ALERT.
	 * 
	 * @param codedMessage
	 *            le message code
	 */
	public static void log(String codedMessage) {
		write(WlSignerLogSeverityEnum.ALERT, format(codedMessage), null);
	}

	/**
	 * Trace un message code avec une exception, au niveau ALERT.
	 * 
	 * @param codedMessage
	 *            le message code
	 * @param throwable
	 *            l'exception
	 */
	public static void log(String codedMessage, Throwable throwable) {
		write(WlSignerLogSeverityEnum.ALERT, format(codedMessage), throwable);
	}

	/**
	 * Trace un message code parametre avec une exception, au niveau ALERT.
	 * 
	 * @param codedMessage
	 *            le message code, avec {0}, {1}...
	 * @param throwable
	 *            l'exception
	 * @param params
	 *            les valeurs des parametres
	 */
	public static void log(String codedMessage, Throwable throwable, Object... params) {
		write(WlSignerLogSeverityEnum.ALERT, format(codedMessage, params), throwable);
	}

	/**
	 * Trace un message code parametre, au niveau ALERT.
	 * 
	 * @param codedMessage
	 *            le message code, avec {0}, {1}..., ou un code MEDITO seul
	 * @param params
	 *            les valeurs des parametres
	 */
	public static void log(String codedMessage, Object... params) {
		write(WlSignerLogSeverityEnum.ALERT, format(codedMessage, params), null);
	}

	/**
	 * Trace directement par log4j, sans lire aucun fichier properties (utilise par
	 * WlSignerProperties quand un bundle est introuvable).
	 * 
	 * @param severity
	 *            le niveau
	 * @param code
	 *            le code du message
	 * @param message
	 *            le texte
	 * @param throwable
	 *            l'exception (peut etre null)
	 */
	public static void logLog4j(WlSignerLogSeverityEnum severity, String code, String message, Throwable throwable) {
		write(severity, code + " - " + message, throwable);
	}

	/**
	 * Ecrit dans le logger.
	 */
	private static void write(WlSignerLogSeverityEnum severity, String message, Throwable throwable) {
		WlSignerLogSeverityEnum level = severity == null ? WlSignerLogSeverityEnum.INFO : severity;
		LOGGER.log(level.level, message, throwable);
	}

	/**
	 * Remplit les parametres {0}, {1}... du message. Un code MEDITO seul est complete par son
	 * message du catalogue. Les apostrophes du texte restent telles quelles.
	 * 
	 * @param codedMessage
	 *            le message code
	 * @param params
	 *            les parametres (peut etre null ou vide)
	 * @return le message a tracer
	 */
	static String format(String codedMessage, Object... params) {
		if (codedMessage == null) {
			return null;
		}
		String pattern = codedMessage;
		if (codedMessage.matches(BARE_CODE)) {
			// Le catalogue MEDITO est lu par WlSignerProperties, qui ne trace que par logLog4j :
			// pas de recursion.
			CodeMedito codeMedito = CodeMeditoController.getInstance().getCodeMedito(codedMessage);
			if (codeMedito != null) {
				pattern = codedMessage + " - " + codeMedito.getMessage();
			}
			else if (params != null && params.length > 0) {
				// Code inconnu du catalogue : les parametres sont ajoutes a la suite du code.
				return codedMessage + " " + Arrays.toString(params);
			}
		}
		if (params == null || params.length == 0) {
			return pattern;
		}
		// Les valeurs sont passees en texte pour eviter la mise en forme des nombres (1 234).
		Object[] values = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			values[i] = String.valueOf(params[i]);
		}
		try {
			// Les apostrophes sont doublees : MessageFormat les lit sinon comme des guillemets.
			return new MessageFormat(pattern.replace("'", "''")).format(values);
		}
		catch (IllegalArgumentException e) {
			// Accolades non conformes dans le texte : le message est trace tel quel.
			return pattern;
		}
	}
}
