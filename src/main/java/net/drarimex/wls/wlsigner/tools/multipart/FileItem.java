package net.drarimex.wls.wlsigner.tools.multipart;

/**
 * Un fichier a deposer dans une requete multipart/form-data.
 */
public class FileItem {

	/** Nom du champ du formulaire. */
	private final String fieldName;

	/** Nom du fichier. */
	private final String fileName;

	/** Type MIME du contenu. */
	private final String contentType;

	/** Contenu du fichier. */
	private final byte[] content;

	/**
	 * @param fieldName
	 *            nom du champ du formulaire
	 * @param fileName
	 *            nom du fichier
	 * @param contentType
	 *            type MIME du contenu
	 * @param content
	 *            contenu du fichier
	 */
	public FileItem(String fieldName, String fileName, String contentType, byte[] content) {
		this.fieldName = fieldName;
		this.fileName = fileName;
		this.contentType = contentType;
		this.content = content;
	}

	/**
	 * @return le nom du champ du formulaire
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @return le nom du fichier
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return le type MIME du contenu
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @return le contenu du fichier
	 */
	public byte[] getContent() {
		return content;
	}
}
