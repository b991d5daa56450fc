package net.drarimex.wls.wlsigner.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Outils sur les chaines de caracteres.
 */
public final class WlSignerString {

	/**
	 * Constructeur prive : classe utilitaire.
	 */
	private WlSignerString() {
	}

	/**
	 * @param value
	 *            la chaine a tester
	 * @return vrai si la chaine est null, vide ou faite d'espaces
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * Renvoie la valeur d'un champ d'un DN de la forme "CN=Alice Martin, O=Societe, C=FR". Le nom
	 * du champ est compare sans tenir compte de la casse. Les valeurs entre guillemets et les
	 * caracteres echappes par "\" (virgule comprise) sont pris en compte.
	 * 
	 * @param dn
	 *            le DN
	 * @param field
	 *            le nom du champ (cn, o, ou...)
	 * @return la valeur du premier champ trouve, ou <code>null</code> s'il est absent
	 */
	public static String getChampsFromDN(String dn, String field) {
		if (dn == null || field == null) {
			return null;
		}
		for (String rdn : splitDN(dn)) {
			int equal = rdn.indexOf('=');
			if (equal > 0 && rdn.substring(0, equal).trim().equalsIgnoreCase(field.trim())) {
				return unquote(rdn.substring(equal + 1).trim());
			}
		}
		return null;
	}

	/**
	 * Decoupe une chaine selon un separateur. Les elements sont gardes tels quels (vides
	 * compris).
	 * 
	 * @param csv
	 *            la chaine a decouper
	 * @param separator
	 *            le separateur (texte litteral)
	 * @return la liste des elements, vide (jamais null) si la chaine est null ou vide
	 */
	public static List<String> parseCSV(String csv, String separator) {
		List<String> list = new ArrayList<String>();
		if (csv == null || csv.isEmpty()) {
			return list;
		}
		if (separator == null || separator.isEmpty()) {
			list.add(csv);
			return list;
		}
		int start = 0;
		int index = csv.indexOf(separator, start);
		while (index >= 0) {
			list.add(csv.substring(start, index));
			start = index + separator.length();
			index = csv.indexOf(separator, start);
		}
		list.add(csv.substring(start));
		return list;
	}

	/**
	 * Decoupe un DN en RDN sur les virgules (ou points-virgules) qui ne sont ni echappees ni entre
	 * guillemets.
	 */
	private static List<String> splitDN(String dn) {
		List<String> rdns = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < dn.length(); i++) {
			char c = dn.charAt(i);
			if (c == '\\' && i + 1 < dn.length()) {
				current.append(c).append(dn.charAt(++i));
			}
			else if (c == '"') {
				quoted = !quoted;
				current.append(c);
			}
			else if ((c == ',' || c == ';') && !quoted) {
				rdns.add(current.toString());
				current.setLength(0);
			}
			else {
				current.append(c);
			}
		}
		rdns.add(current.toString());
		return rdns;
	}

	/**
	 * Retire les guillemets englobants et les echappements "\" d'une valeur de DN.
	 */
	private static String unquote(String value) {
		String result = value;
		if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
			result = result.substring(1, result.length() - 1);
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);
			if (c == '\\' && i + 1 < result.length()) {
				c = result.charAt(++i);
			}
			builder.append(c);
		}
		return builder.toString();
	}
}
