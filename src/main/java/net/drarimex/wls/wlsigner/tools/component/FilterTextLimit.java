package net.drarimex.wls.wlsigner.tools.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Filtre de document qui limite la longueur totale du texte. Il agit sur le document : la
 * saisie, le collage et setText passent tous par lui. Le texte qui ferait depasser la limite est
 * tronque.
 */
public class FilterTextLimit extends DocumentFilter {

	/**
	 * Longueur maximale du texte.
	 */
	private final int maxLength;

	/**
	 * @param maxLength
	 *            longueur maximale du texte
	 */
	public FilterTextLimit(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		replace(fb, offset, 0, text, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		String insert = text == null ? "" : text;
		int available = maxLength - (fb.getDocument().getLength() - length);
		if (available < insert.length()) {
			insert = insert.substring(0, Math.max(0, available));
		}
		fb.replace(offset, length, insert, attrs);
	}
}
