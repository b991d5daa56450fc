package net.drarimex.wls.wlsigner.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Outil qui permet de lire de la valeur dans un fichier properties.
 * 
 */
public class WlSignerProperties {

	/**
	 * Caches bundles by file name. Only successful loads are stored, so a missing file is looked
	 * up and logged again on every call.
	 */
	private static final Map<Object, ResourceBundle> RESOURCE_BUNDLES = new HashMap<Object, ResourceBundle>();

	/**
	 * Constructeur.
	 */
	private WlSignerProperties() {

	}

	/**
	 * Lit une valeur dans un fichier properties.
	 * 
	 * @param properties
	 *            le nom du fichier properties
	 * @param key
	 *            le cle de la valeur
	 * @return la valeur demandee et <code>null</code> si la propriete est introuvable
	 */
	public static String getValue(String properties, String key) {
		// A missing file also ends here as null: getBundle logs and rethrows
		// MissingResourceException, and this same catch handles it.
		try {
			ResourceBundle resourceBundle = getBundle(properties);
			return resourceBundle.getString(key);
		}
		catch (MissingResourceException mre) {
			return null;
		}
	}

	/**
	 * Lecture d'une liste de valeurs stockee sous la forme aaa,bbb,999,jj dans un fichier properties.
	 * 
	 * @param properties
	 *            le nom du fichier properties
	 * @param key
	 *            le cle de la valeur
	 * @return la liste des valeurs demandee
	 */
	public static List<String> getCsvValues(String properties, String key) {
		return getCsvValues(properties, key, ",");
	}

	/**
	 * Lecture d'une liste des valeurs separees par un separateur dans un fichier properties.
	 * 
	 * @param properties
	 *            le nom du fichier properties
	 * @param key
	 *            le cle de la valeur
	 * @param separateur
	 *            le separateur a utiliser
	 * @return la liste des valeurs demandee
	 */
	public static List<String> getCsvValues(String properties, String key, String separateur) {
		String csv = getValue(properties, key);
		return WlSignerString.parseCSV(csv, separateur);
	}

	/**
	 * Lecture des valeurs stockees sous la forme xxx.list = 01,02,03 xxx.01 = valeur1 xxx.02 = valeur2 xxx.03 = valeur3 ...
	 * 
	 * @param properties
	 *            le nom du fichier properties
	 * @param key
	 *            le cle de la valeur
	 * @return la liste des valeurs demandee et une liste vierge si la propriete n'a pas de valeur (vierge)
	 */
	public static List<String> getList(String properties, String key) {
		List<String> list = new ArrayList<String>();

		// Ids are split on commas without trimming, and empty tokens are skipped. For
		// xxx.list=01,03 with xxx.01=a and xxx.03=c the result is [a, c]. An id whose entry is
		// absent is dropped silently.
		String index = getValue(properties, key + ".list");
		if (index != null) {
			StringTokenizer stringTokenizer = new StringTokenizer(index, ",");

			while (stringTokenizer.hasMoreTokens()) {
				String token = stringTokenizer.nextToken();
				String value = getValue(properties, key + "." + token);
				if (value != null) {
					list.add(value);
				}
			}
		}
		return list;
	}

	/**
	 * Lecture d'une map stockee sous la forme une liste des identifiants.
	 * 
	 * <pre>
	 * NOM.map = 01,02,03
	 * ELEMENT.01.key = code
	 * ELEMENT.01.value = M5T225
	 * ELEMENT.02.key = montant
	 * ELEMENT.02.value = 101,00
	 * ELEMENT.03.key = devise
	 * ELEMENT.03.value = 250
	 * </pre>
	 * 
	 * Les cles utilisees sont : <code>key</code> et <code>value</code>.
	 * 
	 * @param properties
	 *            le nom du fichier properties
	 * @param name
	 *            le nom de la liste des identifiants (suffixee par ".map")
	 * @param elementName
	 *            le nom des elements dans properties
	 * @return la Map des valeurs demandee et une Map vierge si la propriete n'a pas de valeur.
	 */
	public static Map<String, String> getMap(String properties, String name, String elementName) {
		// LinkedHashMap keeps the order of the ids. A repeated key keeps its first position but
		// takes the last value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		List<String> list = getCsvValues(properties, name + ".map");

		String cle;
		String key;
		String value;
		String keyFlag = "key";
		String valueFlag = "value";
		Iterator<String> iterator = list.iterator();
		while (iterator.hasNext()) {
			cle = iterator.next();
			key = getValue(properties, elementName + "." + cle + "." + keyFlag);
			value = getValue(properties, elementName + "." + cle + "." + valueFlag);
			// Entries without a key are skipped. A key without a value is stored with null.
			if (key != null) {
				map.put(key, value);
			}

		}
		return map;
	}

	/**
	 * Charge un fichier properties dans un bundle.
	 * 
	 * @param properties
	 *            le nom du fichier properties
	 * @return le bundle
	 */
	public static ResourceBundle getBundle(String properties) {
		if (RESOURCE_BUNDLES.containsKey(properties)) {
			return RESOURCE_BUNDLES.get(properties);
		}
		else {
			ResourceBundle resourceBundle = null;
			try {
				// Locale.ROOT with the no-fallback control loads only the base properties file,
				// never a localized variant or a class bundle.
				resourceBundle =
						ResourceBundle.getBundle(properties, Locale.ROOT,
								ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
				RESOURCE_BUNDLES.put(properties, resourceBundle);
				return resourceBundle;
			}
			catch (MissingResourceException mre) {
				WlSignerLog.logLog4j(
						WlSignerLog.WlSignerLogSeverityEnum.ALERT,
						"WLS-TOO-0010",
						"Le fichier properties " + properties + " est introuvable.", null);
				throw mre;
			}
		}
	}

	/**
	 * Controle l'existence d'un fichier properties.
	 * 
	 * @param properties
	 *            le nom du fichier properties
	 * @return vrai si le fichier existe
	 */
	public static boolean existeBundle(String properties) {
		boolean result = true;
		try {
			// Checks the file directly, neither reading nor filling the cache.
			ResourceBundle.getBundle(properties, Locale.ROOT,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		}
		catch (MissingResourceException mre) {
			result = false;
		}
		return result;
	}

}
