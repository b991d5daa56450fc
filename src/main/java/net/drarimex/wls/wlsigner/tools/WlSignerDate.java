package net.drarimex.wls.wlsigner.tools;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Outils sur les dates.
 */
public final class WlSignerDate {

	/**
	 * Formats de date de l'application.
	 */
	public enum PatternFormatDateEnum {
		/** Date et heure affichees dans l'IHM : 31/12/2024 23:59:59. */
		DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN("dd/MM/yyyy HH:mm:ss");

		/** Le motif SimpleDateFormat. */
		private final String pattern;

		PatternFormatDateEnum(String pattern) {
			this.pattern = pattern;
		}

		/**
		 * @return le motif SimpleDateFormat
		 */
		public String getPattern() {
			return pattern;
		}
	}

	/**
	 * Forme exacte de "dd/MM/yyyy HH:mm:ss" (jour 01-31, mois 01-12, heure 00-23, minutes et
	 * secondes 00-59).
	 */
	private static final Pattern DATE_TIME_WITH_SLASH = Pattern
			.compile("(0[1-9]|[12]\\d|3[01])/(0[1-9]|1[0-2])/\\d{4} ([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d");

	/**
	 * Constructeur prive : classe utilitaire.
	 */
	private WlSignerDate() {
	}

	/**
	 * Lit une date selon un format, de facon stricte : toute la chaine doit etre lue et une date
	 * inexistante (31/02) est refusee.
	 * 
	 * @param pattern
	 *            le format
	 * @param value
	 *            la chaine a lire
	 * @return la date
	 * @throws ParseException
	 *             si la chaine est null ou ne respecte pas le format
	 */
	public static Date parseDate(PatternFormatDateEnum pattern, String value) throws ParseException {
		if (value == null) {
			throw new ParseException("Date absente", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern.getPattern());
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(value, position);
		if (date == null || position.getIndex() != value.length()) {
			int offset = position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex();
			throw new ParseException("Date non conforme au format " + pattern.getPattern() + " : " + value, offset);
		}
		return date;
	}

	/**
	 * Ecrit une date selon un format.
	 * 
	 * @param date
	 *            la date
	 * @param pattern
	 *            le format
	 * @return la date formatee
	 */
	public static String formatDate(Date date, PatternFormatDateEnum pattern) {
		return new SimpleDateFormat(pattern.getPattern()).format(date);
	}

	/**
	 * Controle qu'une chaine a exactement la forme "dd/MM/yyyy HH:mm:ss" (deux chiffres par champ,
	 * annee sur quatre, valeurs dans leurs bornes).
	 * 
	 * @param value
	 *            la chaine a controler
	 * @return vrai si la forme est respectee
	 */
	public static boolean controlDateTimeWithSlash(String value) {
		return value != null && DATE_TIME_WITH_SLASH.matcher(value).matches();
	}
}
