/*
 * Checks how CertificatController filters the token's certificates against the policy in
 * src/main/policy on the SoftHSM2 token. Tests add or remove certificate objects with openssl and
 * pkcs11-tool and restore the token in a finally block. The assertions expect the token to hold
 * Alice Martin and Bruno Durand, with Bruno under id 02. Every external command goes through run,
 * which fails the test on a nonzero exit and shows the command's combined output.
 */
package net.drarimex.wls.wlsigner.core.certificate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.drarimex.wls.wlsigner.core.CertificateSmartCardAbsentException;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardController;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyController;

/**
 * Certificats de la carte filtrés par la politique, sur le jeton SoftHSM2 de stubs/softhsm-token.sh
 * (SOFTHSM2_CONF=target/softhsm/softhsm2.conf). Les tests posent ou retirent un certificat du
 * jeton avec pkcs11-tool et le remettent en l'état.
 */
class CertificatControllerTest {

	/**
	 * Module PKCS#11 de SoftHSM2, donné comme -p11lib.
	 */
	private static final String MODULE = "/usr/lib/softhsm/libsofthsm2.so";

	/**
	 * Policy and module are set once for the class. oublierCarte clears the module and the
	 * selection afterwards, so later test classes do not inherit this card or selection.
	 */
	@BeforeAll
	static void chargerPolitique() throws Exception {
		SignaturePolicyController.getInstance().loadSignaturePolicy(new File("src/main/policy").toURI().toURL());
		CertificatController.getInstance().setLibraryPKCS11(MODULE);
	}

	@AfterAll
	static void oublierCarte() {
		CertificatController.getInstance().setLibraryPKCS11(null);
		CertificatController.getInstance().setCertificateSelected(null);
	}

	@Test
	void certificatDUneAutreAutoriteEcarte(@TempDir Path dir) throws Exception {
		Path der = dir.resolve("autre.der");
		// The certificate is self-signed, so its issuer is not the test CA, while its key usages
		// are the accepted ones.
		run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", dir.resolve("autre.key").toString(),
				"-outform", "DER", "-out", der.toString(), "-subj", "/CN=Autre AC de test", "-days", "2",
				"-addext", "keyUsage=critical,digitalSignature,nonRepudiation");
		p11("--write-object", der.toString(), "--type", "cert", "--id", "09", "--label", "autre");
		try {
			// The unfiltered card list sees all three certificates on the token.
			assertEquals(3, SmartCardController.getInstance().newInstance("PKCS11").getListCertificateBean().size());

			// The filter drops the self-signed certificate and keeps the two CA-issued ones.
			assertEquals(List.of("Alice Martin", "Bruno Durand"), commonNames(CertificatController.getInstance().getFilteredCertificateBean()));
		} finally {
			p11("--delete-object", "--type", "cert", "--id", "09");
		}
	}

	@Test
	void seulUsageSignatureNumeriqueAccepte(@TempDir Path dir) throws Exception {
		// The two certificates are issued by the same CA and differ only in key usage. Only the
		// digitalSignature one must pass the filter.
		emettre(dir, "Claire Signature", "digitalSignature", "0a");
		emettre(dir, "Denis NonRepudiation", "nonRepudiation", "0b");
		try {
			assertEquals(List.of("Alice Martin", "Bruno Durand", "Claire Signature"), commonNames(CertificatController.getInstance().getFilteredCertificateBean()));
		} finally {
			p11("--delete-object", "--type", "cert", "--id", "0a");
			p11("--delete-object", "--type", "cert", "--id", "0b");
		}
	}

	@Test
	void certificatRetireDeLaCarte(@TempDir Path dir) throws Exception {
		// Bruno's certificate is found by the CN in its subject among the filtered certificates.
		CertificateBean bruno = CertificatController.getInstance().getFilteredCertificateBean().stream()
				.filter(c -> c.getX509Certificate().getSubjectX500Principal().getName().contains("CN=Bruno Durand"))
				.findFirst().orElseThrow();
		CertificatController.getInstance().setCertificateSelected(bruno);
		assertSame(bruno, CertificatController.getInstance().getCertificateSelected());
		Path der = dir.resolve("user2.der");
		// The DER encoding is kept so the finally block can write the certificate back under id 02
		// with the label user2.
		Files.write(der, bruno.getX509Certificate().getEncoded());

		p11("--delete-object", "--type", "cert", "--id", "02");
		try {
			// Even though the bean was selected above, reading the selection once the object is
			// gone from the token must throw CertificateSmartCardAbsentException.
			assertThrows(CertificateSmartCardAbsentException.class, () -> CertificatController.getInstance().getCertificateSelected());
		} finally {
			p11("--write-object", der.toString(), "--type", "cert", "--id", "02", "--label", "user2");
		}
	}

	/**
	 * CN triés des certificats.
	 */
	private static List<String> commonNames(List<CertificateBean> list) {
		// The regex keeps the text after CN= up to the next comma, so CN=Alice Martin,O=X gives
		// Alice Martin. Sorting makes the result independent of token order.
		return list.stream().map(c -> c.getX509Certificate().getSubjectX500Principal().getName().replaceAll(".*CN=([^,]*).*", "$1"))
				.sorted().collect(Collectors.toList());
	}

	/**
	 * Pose sur le jeton un certificat émis par l'AC de test (stubs/ca) avec ce seul usage de clé.
	 */
	private static void emettre(Path dir, String cn, String keyUsage, String id) throws IOException, InterruptedException {
		Path ext = Files.writeString(dir.resolve(id + ".ext"), "keyUsage=critical," + keyUsage + "\n");
		run("openssl", "req", "-new", "-newkey", "rsa:2048", "-nodes", "-keyout", dir.resolve(id + ".key").toString(),
				"-subj", "/CN=" + cn, "-out", dir.resolve(id + ".csr").toString());
		// The serial is 0x, then the id, then the current nanoTime in hex, so repeated runs do not
		// reuse a serial.
		run("openssl", "x509", "-req", "-in", dir.resolve(id + ".csr").toString(), "-CA", "stubs/ca/ca.pem", "-CAkey", "stubs/ca/ca.key",
				"-set_serial", "0x" + id + Long.toHexString(System.nanoTime()), "-days", "2", "-extfile", ext.toString(),
				"-outform", "DER", "-out", dir.resolve(id + ".der").toString());
		p11("--write-object", dir.resolve(id + ".der").toString(), "--type", "cert", "--id", id, "--label", id);
	}

	/**
	 * pkcs11-tool sur le jeton WLSIGNER, connecté avec le PIN utilisateur.
	 */
	private static void p11(String... args) throws IOException, InterruptedException {
		// The fixed login arguments for the WLSIGNER token come before the caller's arguments.
		List<String> command = new ArrayList<String>(Arrays.asList("pkcs11-tool", "--module", MODULE,
				"--token-label", "WLSIGNER", "--login", "--pin", "123456"));
		command.addAll(Arrays.asList(args));
		run(command.toArray(new String[0]));
	}

	/**
	 * Lance une commande et vérifie qu'elle réussit.
	 */
	private static void run(String... command) throws IOException, InterruptedException {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so a command that fills its pipe cannot stall.
		// Standard error is merged into the same text for the failure message.
		String output = new String(process.getInputStream().readAllBytes());
		assertTrue(process.waitFor() == 0, String.join(" ", command) + "\n" + output);
	}
}
