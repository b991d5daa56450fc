/*
 * Drives the program through launch failures and checks that each one shows the expected message
 * in a dialog and then ends the launch. Each test breaks one input: missing options, a checksum
 * from another file, a deleted or truncated policy file, or a token stripped of its certificates.
 * It then calls launchFails and restores what it changed in a finally block, so later cases in the
 * same JVM see the original state. launchFails runs the launch on its own thread because the error
 * dialog holds that thread until Ok is clicked from the test thread.
 */
package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.WlSignerProperties;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Erreurs au lancement. Chacune affiche son message (libelles.properties) et le lancement
 * échoue. Le programme est lancé à chaque cas dans la même JVM (AppMain repart de zéro).
 */
class LaunchErrorsJobTest {

	/** Politique lue par le programme, dans le dossier de ses classes. */
	private static final Path POLICY = JobSupport.TARGET.resolve("politique_signature.xml");

	@BeforeAll
	static void startServer() throws Exception {
		JobSupport.startServer();
	}

	@Test
	void argumentsAbsents() throws Exception {
		String url = JobSupport.paramArgs("param.properties")[1];
		// Each call leaves out a different required option, yet both must end on the same
		// missing-parameter message.
		launchFails(WlSignerConstants.MESSAGE_ERROR_NONE_PARAMETER, "-urlparam", url, "-p11lib", JobSupport.P11LIB);
		launchFails(WlSignerConstants.MESSAGE_ERROR_NONE_PARAMETER, "-crcparam", "0".repeat(64));
	}

	@Test
	void crcDifferentDesParametres() throws Exception {
		String[] args = JobSupport.paramArgs("param.properties");
		// Index 1 holds the parameter URL, as read above, and index 3 holds the checksum value;
		// replacing it with the checksum of param-erreurs.properties makes the check of the loaded
		// parameters fail.
		args[3] = JobSupport.crc(JobSupport.data.resolve("param-erreurs.properties"));
		launchFails(message("ERROR_LOAD_FILE_PARAMETER"), args);
	}

	@Test
	void politiqueIlisibleOuMalformee() throws Exception {
		try {
			// The absent file must give the load-file message, while the unclosed root element
			// written next gives the data message; the finally block copies the policy back from
			// src/main/policy even if an assertion fails.
			Files.delete(POLICY);
			launchFails(message("ERROR_LOAD_FILE_SIGNATURE_POLICY"), JobSupport.paramArgs("param.properties"));
			Files.writeString(POLICY, "<signaturePolicy oid=\"1.2.3\">");
			launchFails(message("ERROR_LOAD_DATA_SIGNATURE_POLICY"), JobSupport.paramArgs("param.properties"));
		} finally {
			Files.copy(Paths.get("src/main/policy/politique_signature.xml"), POLICY, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	void carteSansCertificatAccepte(@TempDir Path dir) throws Exception {
		// Both certificates are exported to the temporary folder before any deletion, so they can
		// be written back afterwards.
		for (String id : List.of("01", "02")) {
			p11("--read-object", "--type", "cert", "--id", id, "--output-file", dir.resolve(id).toString());
		}
		// Only ids whose deletion succeeded are written back, so a failed deletion never leads to
		// writing an object that is still on the token.
		List<String> deleted = new ArrayList<String>();
		try {
			for (String id : List.of("01", "02")) {
				p11("--delete-object", "--type", "cert", "--id", id);
				deleted.add(id);
			}
			launchFails(message("ERROR_NONE_CERTIFICATE"), JobSupport.paramArgs("param.properties"));
		} finally {
			for (String id : deleted) {
				// The label is rebuilt from the second character of the id, so "01" is restored as
				// "user1" and "02" as "user2".
				p11("--write-object", dir.resolve(id).toString(), "--type", "cert", "--id", id, "--label", "user" + id.charAt(1));
			}
		}
	}

	private static String message(String codeError) {
		return WlSignerProperties.getValue("libelles", "MESSAGE_" + codeError);
	}

	/**
	 * Lance le programme sur un autre fil, vérifie le message d'erreur affiché, le ferme, et vérifie
	 * l'échec du lancement : appLaunch rend vrai ou le programme demande sa fin.
	 */
	private static void launchFails(String expected, String... args) throws Exception {
		// Reset before each launch so that a status left by the previous case cannot satisfy the
		// wait below.
		JobSupport.exitStatus = null;
		AtomicReference<Object> result = new AtomicReference<Object>();
		Thread thread = new Thread(() -> {
			try {
				// A SecurityException is stored instead of thrown so the thread ends quietly; only
				// a TRUE result or a set exitStatus ends the wait below.
				result.set(JobSupport.launch(args));
			} catch (SecurityException e) {
				result.set(e);
			}
		});
		thread.start();
		// The dialog is read and closed from the test thread while the launch thread stays blocked
		// behind it.
		JOptionPane message = SwingTestHelper.waitForMessage();
		assertEquals(expected, SwingTestHelper.messageText(message));
		SwingTestHelper.click(message, "Ok");
		SwingTestHelper.waitUntil(() -> Boolean.TRUE.equals(result.get()) || JobSupport.exitStatus != null,
				"le lancement n'a pas échoué");
		// The join is bounded, so a launch thread that never returns holds the test for at most
		// ten seconds.
		thread.join(10000);
	}

	/**
	 * pkcs11-tool sur le jeton de test, connecté avec le PIN utilisateur.
	 */
	private static void p11(String... args) throws IOException, InterruptedException {
		// Every call shares the same module, token label and user login, so callers pass only the
		// operation and its object options.
		List<String> command = new ArrayList<String>(Arrays.asList("pkcs11-tool", "--module", JobSupport.P11LIB,
				"--token-label", "WLSIGNER", "--login", "--pin", "123456"));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read before waitFor, so the process cannot stall on a full pipe; the
		// merged output goes into the failure message.
		String output = new String(process.getInputStream().readAllBytes());
		assertTrue(process.waitFor() == 0, String.join(" ", command) + "\n" + output);
	}
}
