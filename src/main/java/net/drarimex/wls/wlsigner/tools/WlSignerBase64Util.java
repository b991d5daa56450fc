package net.drarimex.wls.wlsigner.tools;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Codage du code PIN dans un entier, pour ne garder en memoire que sa valeur masquee (XOR).
 * <p>
 * Un PIN de 1 a {@value #MAX_LENGTH} caracteres (chiffres et lettres) est ecrit comme un nombre
 * en base {@value #BASE} bijective (chaque caractere vaut de 1 a 36), auquel on ajoute 1. Le
 * resultat, lu comme un entier non signe, tient donc sur 32 bits et vaut toujours au moins 2 :
 * il n'est jamais 0 (pas de PIN) ni 1 (valeur des lecteurs a clavier). 36 symboles seulement
 * tenant sur 32 bits pour 6 caracteres, les lettres ne gardent pas leur casse : elles sont
 * codees en majuscules.
 */
public final class WlSignerBase64Util {

	/** Longueur maximale du PIN (celle du champ de saisie). */
	private static final int MAX_LENGTH = 6;

	/** Symboles du codage, dans l'ordre de leur valeur (1 a 36). */
	private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/** Nombre de symboles. */
	private static final int BASE = 36;

	/** Generateur des masques du code PIN. */
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Plus grande valeur codee : celle de "ZZZZZZ" plus 1. */
	private static final long MAX_VALUE = maxValue();

	/**
	 * Constructeur prive : classe utilitaire.
	 */
	private WlSignerBase64Util() {
	}

	/**
	 * Code un PIN dans un entier.
	 * 
	 * @param pin
	 *            le PIN (chiffres et lettres, {@value #MAX_LENGTH} caracteres au plus)
	 * @return la valeur codee (jamais 0 ni 1), ou 0 si le PIN est null, vide, trop long ou contient
	 *         un autre caractere
	 */
	public static int pinToBin64(String pin) {
		if (pin == null || pin.isEmpty() || pin.length() > MAX_LENGTH) {
			return 0;
		}
		String upper = pin.toUpperCase(Locale.ROOT);
		long value = 0;
		for (int i = 0; i < upper.length(); i++) {
			int digit = ALPHABET.indexOf(upper.charAt(i));
			if (digit < 0) {
				return 0;
			}
			value = value * BASE + digit + 1;
		}
		return (int) (value + 1);
	}

	/**
	 * Decode un entier produit par {@link #pinToBin64(String)}.
	 * 
	 * @param value
	 *            la valeur codee
	 * @return le PIN (lettres en majuscules), ou <code>null</code> si la valeur n'est pas un PIN
	 *         code (0, 1 ou hors bornes)
	 */
	public static String bin64ToPin(int value) {
		long remaining = Integer.toUnsignedLong(value) - 1;
		if (remaining < 1 || remaining > MAX_VALUE - 1) {
			return null;
		}
		StringBuilder pin = new StringBuilder();
		while (remaining > 0) {
			long digit = (remaining - 1) % BASE;
			pin.append(ALPHABET.charAt((int) digit));
			remaining = (remaining - 1) / BASE;
		}
		return pin.reverse().toString();
	}

	/**
	 * @return la valeur codee du plus grand PIN
	 */
	private static long maxValue() {
		long value = 0;
		for (int i = 0; i < MAX_LENGTH; i++) {
			value = value * BASE + BASE;
		}
		return value + 1;
	}

	/**
	 * @return un masque aleatoire non nul du code PIN (cacheA, cacheB, cacheC)
	 */
	public static int randomMask() {
		int mask;
		do {
			mask = RANDOM.nextInt();
		} while (mask == 0);
		return mask;
	}
}
