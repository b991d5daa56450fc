package net.drarimex.wls.wlsigner.tools.file;

/**
 * Types des documents a signer, avec leur type MIME.
 */
public enum TypeFileEnum {

	/** Document PDF. */
	PDF("application/pdf"),
	/** Document XML. */
	XML("text/xml"),
	/** Texte brut. */
	TXT("text/plain"),
	/** Image bitmap. */
	BMP("image/bmp");

	/** Le type MIME. */
	private final String typeMime;

	TypeFileEnum(String typeMime) {
		this.typeMime = typeMime;
	}

	/**
	 * @return le type MIME du document
	 */
	public String getTypeMime() {
		return typeMime;
	}
}
