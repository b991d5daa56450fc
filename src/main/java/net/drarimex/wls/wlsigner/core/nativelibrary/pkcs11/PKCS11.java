package net.drarimex.wls.wlsigner.core.nativelibrary.pkcs11;

import java.util.regex.Matcher;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.medito.CodeMedito;
import net.drarimex.wls.wlsigner.tools.medito.CodeMeditoController;

/**
 * Classe des primitives pkcs11.
 *
 *
 */
public class PKCS11 {

    /**
     * Vérifie le code d'erreur.
     *
     * @param medito the medito
     * @param error the error
     * @throws PKCS11Exception S'il y a une erreur
     */
    public static void checkError(String medito, int error) throws PKCS11Exception {
        // Zero means success; any non-zero code is logged, then always thrown as PKCS11Exception
        // with the medito message, {0} replaced by the code, or a generic text if the medito is
        // unknown.
        if (error != 0) {
            // Log
            WlSignerLog.log(medito, error);
            // Récupération du code medito
            CodeMedito codeMed = CodeMeditoController.getInstance().getCodeMedito(medito);
            if (codeMed != null) {
                // on check les caractères spéciaux
                String value = String.valueOf(error);
                // Escaping stops replaceAll from reading a $ or \ as a group reference.
                value = Matcher.quoteReplacement(value);
                // Récupération du message
                String message = codeMed.getMessage().replaceAll("\\{0\\}", value);
                // Levée exception
                throw new PKCS11Exception(message, error);
            } else {
                // Levée exception
                throw new PKCS11Exception("Code medito " + medito + " introuvable", error);

            }
        }
    }
}
