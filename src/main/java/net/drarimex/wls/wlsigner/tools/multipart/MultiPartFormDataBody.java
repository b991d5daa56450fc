package net.drarimex.wls.wlsigner.tools.multipart;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Construction du corps d'une requete multipart/form-data (RFC 7578) : une partie par fichier.
 */
public final class MultiPartFormDataBody {

	/** Fin de ligne du protocole. */
	private static final String CRLF = "\r\n";

	/** Prefixe des lignes de separation. */
	private static final String DASHES = "--";

	/** Type MIME par defaut. */
	private static final String OCTET_STREAM = "application/octet-stream";

	/** Instance unique. */
	private static MultiPartFormDataBody instance;

	/**
	 * Constructeur prive : singleton.
	 */
	private MultiPartFormDataBody() {
	}

	/**
	 * @return l'instance unique
	 */
	public static synchronized MultiPartFormDataBody getInstance() {
		if (instance == null) {
			instance = new MultiPartFormDataBody();
		}
		return instance;
	}

	/**
	 * Lit chaque fichier et en fait un FileItem : nom du champ = nom du fichier sans extension,
	 * nom du fichier = dernier element du chemin de l'URL, type MIME deduit de l'extension.
	 * 
	 * @param files
	 *            les URL des fichiers
	 * @return la liste des FileItem, dans l'ordre des URL, ou <code>null</code> si la liste est
	 *         null
	 * @throws FileException
	 *             si une URL est null ou n'a pas de nom de fichier
	 * @throws IOException
	 *             si un fichier ne peut pas etre lu
	 */
	public List<FileItem> buildListFileItem(List<URL> files) throws FileException, IOException {
		if (files == null) {
			return null;
		}
		List<FileItem> items = new ArrayList<FileItem>();
		for (URL url : files) {
			if (url == null) {
				throw new FileException("Une URL de la liste des fichiers a envoyer est null");
			}
			String fileName = fileName(url);
			if (fileName.isEmpty()) {
				throw new FileException("L'URL " + url + " ne designe pas un fichier");
			}
			byte[] content;
			try (InputStream inputStream = url.openStream()) {
				content = inputStream.readAllBytes();
			}
			int dot = fileName.lastIndexOf('.');
			String fieldName = dot > 0 ? fileName.substring(0, dot) : fileName;
			items.add(new FileItem(fieldName, fileName, contentType(fileName), content));
		}
		return items;
	}

	/**
	 * Ecrit le corps multipart dans le flux. Le flux n'est ni vide (flush) ni ferme : c'est au
	 * demandeur de le faire.
	 * 
	 * @param out
	 *            le flux de la requete
	 * @param items
	 *            les fichiers
	 * @param boundary
	 *            la boundary annoncee dans l'en-tete Content-Type
	 * @throws IOException
	 *             en cas d'erreur d'ecriture
	 */
	public void createMultiPart(DataOutputStream out, List<FileItem> items, String boundary) throws IOException {
		for (FileItem item : items) {
			StringBuilder header = new StringBuilder();
			header.append(DASHES).append(boundary).append(CRLF);
			header.append("Content-Disposition: form-data; name=\"").append(escape(item.getFieldName()))
					.append("\"; filename=\"").append(escape(item.getFileName())).append('"').append(CRLF);
			header.append("Content-Type: ").append(item.getContentType() == null ? OCTET_STREAM : item.getContentType())
					.append(CRLF);
			header.append(CRLF);
			out.write(header.toString().getBytes(StandardCharsets.UTF_8));
			if (item.getContent() != null) {
				out.write(item.getContent());
			}
			out.write(CRLF.getBytes(StandardCharsets.US_ASCII));
		}
		out.write((DASHES + boundary + DASHES + CRLF).getBytes(StandardCharsets.US_ASCII));
	}

	/**
	 * Nom du fichier : dernier element du chemin de l'URL, decode.
	 */
	private static String fileName(URL url) {
		String path;
		try {
			path = url.toURI().getPath();
		}
		catch (URISyntaxException e) {
			// URL non encodee (espaces...) : son chemin est deja lisible.
			path = url.getPath();
		}
		if (path == null) {
			path = url.getPath();
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Type MIME deduit de l'extension du fichier.
	 */
	private static String contentType(String fileName) {
		String name = fileName.toLowerCase(Locale.ROOT);
		if (name.endsWith(".xml")) {
			return "text/xml";
		}
		if (name.endsWith(".log") || name.endsWith(".txt")) {
			return "text/plain";
		}
		return OCTET_STREAM;
	}

	/**
	 * Rend une valeur sure dans un parametre entre guillemets : les guillemets deviennent %22 et
	 * les fins de ligne sont retirees.
	 */
	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}
}
