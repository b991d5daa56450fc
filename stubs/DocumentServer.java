/*
 * Tient lieu du serveur applicatif qui fournit au programme de signature son fichier de paramètres
 * et ses documents, reçoit les dépôts (signatures, rapport, journal) et l'appel de retour.
 *
 * Programme Java 17 d'un seul fichier (JDK com.sun.net.httpserver seul), lancé par :
 *   java stubs/DocumentServer.java [--http 8480] [--https 8443] [--data stubs/data]
 *        [--uploads target/uploads] [--softhsm target/softhsm] [--refuse true]
 * Chaque option vaut aussi en propriété système : -Dwls.http=..., -Dwls.https=..., -Dwls.data=...,
 * -Dwls.uploads=..., -Dwls.softhsm=..., -Dwls.refuse=true. Un port 0 coupe le côté correspondant.
 *
 * Sur 127.0.0.1 :
 *   GET  /docs/<nom>, /param/<nom>  fichier du dossier de données (Content-Type selon l'extension), 404 sinon
 *   POST /upload/<chemin>           corps multipart/form-data : chaque partie va dans <uploads>/<chemin>/
 *   POST /upload-refuse/<chemin>    répond 500 (de même pour /upload/ avec --refuse true)
 *   GET  /callback                  appel de retour : noté dans <uploads>/callback.log, répond 200
 * Côté HTTPS : magasin de clés <softhsm>/server.p12, confiance <softhsm>/truststore.p12 (AC de test),
 * certificat client exigé. Les deux magasins sont faits par stubs/softhsm-token.sh.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public class DocumentServer {

	private static final char[] STORE_PASSWORD = "changeit".toCharArray();

	private static final Map<String, String> TYPES = Map.of(
			"pdf", "application/pdf", "xml", "text/xml", "txt", "text/plain",
			"bmp", "image/bmp", "properties", "text/plain");

	private final Path dataDir;
	private final Path uploadDir;
	private final boolean refuse;

	/** Une partie d'un corps multipart : nom du champ, nom de fichier, type et contenu. */
	record Part(String name, String fileName, String contentType, byte[] content) {
	}

	DocumentServer(Path dataDir, Path uploadDir, boolean refuse) {
		this.dataDir = dataDir.toAbsolutePath().normalize();
		this.uploadDir = uploadDir.toAbsolutePath().normalize();
		this.refuse = refuse;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> options = new HashMap<>();
		// Arguments are read two at a time, so a last argument without a value is ignored; only a
		// leading -- is stripped, so "http 8480" works as well as "--http 8480".
		for (int i = 0; i + 1 < args.length; i += 2) {
			options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		int httpPort = Integer.parseInt(option(options, "http", "8480"));
		int httpsPort = Integer.parseInt(option(options, "https", "8443"));
		Path softhsm = Paths.get(option(options, "softhsm", "target/softhsm"));
		DocumentServer server = new DocumentServer(Paths.get(option(options, "data", "stubs/data")),
				Paths.get(option(options, "uploads", "target/uploads")),
				Boolean.parseBoolean(option(options, "refuse", "false")));

		if (httpPort > 0) {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
			server.register(http);
			http.start();
			System.out.println("HTTP  : http://127.0.0.1:" + httpPort + "/");
		}
		if (httpsPort > 0) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
			SSLContext ssl = sslContext(softhsm.resolve("server.p12"), softhsm.resolve("truststore.p12"));
			https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
				@Override
				public void configure(HttpsParameters params) {
					// Le certificat client (celui de la carte) est exigé
					SSLParameters sslParams = getSSLContext().getDefaultSSLParameters();
					sslParams.setNeedClientAuth(true);
					params.setSSLParameters(sslParams);
				}
			});
			server.register(https);
			https.start();
			System.out.println("HTTPS : https://127.0.0.1:" + httpsPort + "/ (certificat client exigé)");
		}
		System.out.println("Données : " + server.dataDir + " ; dépôts : " + server.uploadDir
				+ (server.refuse ? " ; dépôts refusés (500)" : ""));
	}

	private static String option(Map<String, String> options, String name, String defaultValue) {
		return options.getOrDefault(name, System.getProperty("wls." + name, defaultValue));
	}

	private static SSLContext sslContext(Path keyStorePath, Path trustStorePath) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStorePath.toFile())) {
			keyStore.load(in, STORE_PASSWORD);
		}
		KeyStore trustStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(trustStorePath.toFile())) {
			trustStore.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, STORE_PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trustStore);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ssl;
	}

	private void register(HttpServer server) {
		server.createContext("/docs/", logged(ex -> serveFile(ex, "/docs/")));
		server.createContext("/param/", logged(ex -> serveFile(ex, "/param/")));
		server.createContext("/upload/", logged(ex -> upload(ex, "/upload/")));
		server.createContext("/upload-refuse/", logged(ex -> send(ex, 500, "Dépôt refusé (test)")));
		server.createContext("/callback", logged(this::callback));
		server.createContext("/", logged(ex -> send(ex, 404, "Inconnu")));
	}

	/** Journalise chaque requête (et le certificat client en HTTPS) puis la réponse. */
	private HttpHandler logged(HttpHandler handler) {
		return ex -> {
			String client = "";
			if (ex instanceof HttpsExchange https) {
				try {
					X509Certificate cert = (X509Certificate) https.getSSLSession().getPeerCertificates()[0];
					client = " [client " + cert.getSubjectX500Principal().getName() + "]";
				} catch (Exception e) {
					client = " [sans certificat client]";
				}
			}
			System.out.println(LocalDateTime.now() + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + client);
			try {
				handler.handle(ex);
			} catch (Exception e) {
				System.out.println("  erreur : " + e);
				if (ex.getResponseCode() < 0) {
					send(ex, 500, "Erreur : " + e.getMessage());
				}
			} finally {
				System.out.println("  -> " + ex.getResponseCode());
				ex.close();
			}
		};
	}

	private void serveFile(HttpExchange ex, String prefix) throws IOException {
		Path file = dataDir.resolve(ex.getRequestURI().getPath().substring(prefix.length())).normalize();
		if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
			send(ex, 404, "Introuvable");
			return;
		}
		String name = file.getFileName().toString();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		byte[] content = Files.readAllBytes(file);
		ex.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(ext, "application/octet-stream"));
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(200, head ? -1 : content.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(content);
			}
		}
	}

	private void upload(HttpExchange ex, String prefix) throws IOException {
		if (refuse) {
			send(ex, 500, "Dépôt refusé (test)");
			return;
		}
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "POST attendu");
			return;
		}
		Path dir = uploadDir.resolve(ex.getRequestURI().getPath().substring(prefix.length())).normalize();
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
		if (!dir.startsWith(uploadDir) || contentType == null
				|| !contentType.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
			send(ex, 400, "multipart/form-data avec boundary attendu");
			return;
		}
		List<Part> parts;
		try (InputStream in = ex.getRequestBody()) {
			parts = parseMultipart(in.readAllBytes(), m.group(1));
		} catch (IllegalArgumentException e) {
			send(ex, 400, "Corps multipart invalide : " + e.getMessage());
			return;
		}
		Files.createDirectories(dir);
		for (Part part : parts) {
			String fileName = part.fileName() != null ? part.fileName() : part.name();
			Path target = dir.resolve(Paths.get(fileName.replace('\\', '/')).getFileName().toString());
			Files.write(target, part.content());
			System.out.println("  partie name=" + part.name() + " filename=" + part.fileName() + " type="
					+ part.contentType() + " taille=" + part.content().length + " -> " + target);
		}
		send(ex, 200, "OK " + parts.size() + " partie(s)");
	}

	/**
	 * Découpe un corps multipart/form-data (RFC 7578) : parties séparées par CRLF--boundary,
	 * en-têtes terminés par une ligne vide, dernière limite --boundary--.
	 */
	static List<Part> parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<>();
		int pos = indexOf(body, delimiter, 0);
		if (pos < 0) {
			throw new IllegalArgumentException("limite absente");
		}
		pos += delimiter.length;
		while (true) {
			if (startsWith(body, pos, "--")) {
				return parts;
			}
			// Unlike RFC 2046, which lets transport padding (spaces or tabs) follow a boundary
			// before its CRLF, this parser demands CRLF right after the delimiter, so such a body
			// throws IllegalArgumentException and upload answers 400.
			if (!startsWith(body, pos, "\r\n")) {
				throw new IllegalArgumentException("CRLF attendu après la limite, octet " + pos);
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			int end = indexOf(body, nextDelimiter, pos);
			if (end < 0 || headersEnd < 0 || headersEnd > end) {
				throw new IllegalArgumentException("partie non terminée, octet " + pos);
			}
			String name = null;
			String fileName = null;
			String type = "text/plain";
			String headers = new String(body, pos + 2, headersEnd - pos - 2, StandardCharsets.UTF_8);
			for (String header : headers.split("\r\n")) {
				String lower = header.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = param(header, "name");
					fileName = param(header, "filename");
				} else if (lower.startsWith("content-type:")) {
					type = header.substring("content-type:".length()).trim();
				}
			}
			if (name == null) {
				throw new IllegalArgumentException("partie sans Content-Disposition name");
			}
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
			parts.add(new Part(name, fileName, type, content));
			pos = end + nextDelimiter.length;
		}
	}

	private static String param(String header, String name) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=(\"([^\"]*)\"|([^;\\s]*))").matcher(header);
		return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
	}

	private static boolean startsWith(byte[] data, int pos, String prefix) {
		byte[] p = prefix.getBytes(StandardCharsets.ISO_8859_1);
		return pos + p.length <= data.length && indexOf(data, p, pos) == pos;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private void callback(HttpExchange ex) throws IOException {
		String line = LocalDateTime.now() + " " + ex.getRequestMethod() + " " + ex.getRequestURI();
		System.out.println("  appel de retour reçu : " + ex.getRequestURI());
		Files.createDirectories(uploadDir);
		Files.writeString(uploadDir.resolve("callback.log"), line + System.lineSeparator(),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		send(ex, 200, "OK");
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
