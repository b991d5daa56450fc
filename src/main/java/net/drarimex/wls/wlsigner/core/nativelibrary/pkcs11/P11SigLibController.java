package net.drarimex.wls.wlsigner.core.nativelibrary.pkcs11;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.drarimex.wls.wlsigner.core.PKCS11NotValidException;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Extracts the bundled PKCS#11 library to the temp directory once per JVM, loads it, and exposes
 * its path.
 */
public class P11SigLibController {

    private static P11SigLibController instance;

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
            // Set before the attempt, so a failed install is never retried; later getPathLib calls
            // then throw because pathLib stays null.
            alreadyInstalled = true;

            // Any earlier copy is removed first, so the bundled file is written fresh.
            if (new File(System.getProperty("java.io.tmpdir") + P11NAME).exists()) {
                new File(System.getProperty("java.io.tmpdir") + P11NAME).delete();
            }

            try {
                final InputStream in = P11SigLibController.class.getResourceAsStream(P11NAME);
                final File fileOut = new File(System.getProperty("java.io.tmpdir") + P11NAME);
                pathLib = fileOut.getAbsolutePath();
                final OutputStream out = FileUtils.openOutputStream(fileOut);
                IOUtils.copy(in, out);
                in.close();
                out.close();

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
    public String getPathLib() throws PKCS11NotValidException {
        checkAndInstall();

        // Null here means the extraction or load failed.
        if (pathLib == null) {
            throw new PKCS11NotValidException();
        }

        return pathLib;

    }

}
