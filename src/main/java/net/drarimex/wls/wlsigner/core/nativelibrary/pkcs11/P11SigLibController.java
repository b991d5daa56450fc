/*
 * Copies the bundled P11SigLib library from the classpath into a new temp directory, loads it into
 * the JVM and hands out its absolute path. getPathLib runs the one-time install while holding the
 * singleton's lock, then throws if no path was recorded.
 */
package net.drarimex.wls.wlsigner.core.nativelibrary.pkcs11;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import net.drarimex.wls.wlsigner.core.PKCS11NotValidException;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class P11SigLibController {

    private static P11SigLibController instance;

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root instead of this
     * class's package.
     */
    private final String P11NAME = "/p11siglib_wlso_1.9.7.dll";

    private String pathLib = null;

    /**
     * Instance singleton.
     */
    public static synchronized P11SigLibController getInstance() {

        if (instance == null) {
            instance = new P11SigLibController();
        }

        return instance;

    }

    private static boolean alreadyInstalled = false;

    private void checkAndInstall() throws PKCS11NotValidException {

        // éviter l'installation multiple
        if (!alreadyInstalled) {
            WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Chargement de la librairie P11SigLib embarquee");
            // The static flag is set before the copy starts, so a failed install is not retried;
            // later getPathLib calls find pathLib null and throw.
            alreadyInstalled = true;

            // A copy left directly in the shared temp directory is removed.
            if (new File(System.getProperty("java.io.tmpdir") + P11NAME).exists()) {
                new File(System.getProperty("java.io.tmpdir") + P11NAME).delete();
            }

            // The bundled file is written fresh into a new temp directory that only this user can
            // open, and both are removed when the JVM exits.
            try (InputStream in = P11SigLibController.class.getResourceAsStream(P11NAME)) {
                final File dirOut = Files.createTempDirectory("p11siglib").toFile();
                // deleteOnExit deletes in reverse order of registration, so the file registered
                // next goes before its directory, which must be empty to be removed.
                dirOut.deleteOnExit();
                final File fileOut = new File(dirOut, P11NAME);
                fileOut.deleteOnExit();
                // The path is recorded before the copy and load, so each failure branch below
                // resets it to null.
                pathLib = fileOut.getAbsolutePath();
                try (OutputStream out = FileUtils.openOutputStream(fileOut)) {
                    IOUtils.copy(in, out);
                }

                System.load(fileOut.toString());

            } catch (final IOException e) {
                pathLib = null;
                throw new PKCS11NotValidException("Erreur lors de l'installation de la librairie embarquee");
            } catch (final UnsatisfiedLinkError e) {
                pathLib = null;
                throw new PKCS11NotValidException("Erreur lors de l'installation de la librairie embarquee");
            }
        }
    }

    /**
     * @return le pathLib
     */
    public synchronized String getPathLib() throws PKCS11NotValidException {
        checkAndInstall();

        // Null here means the one-time install failed earlier in this JVM.
        if (pathLib == null) {
            throw new PKCS11NotValidException();
        }

        return pathLib;

    }

}
