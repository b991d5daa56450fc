/*
 * Turns a nonzero native error code into a StdExException whose message comes from the medito's
 * template with each {0} replaced by the code; a zero code returns without doing anything.
 */
package net.drarimex.wls.wlsigner.core.nativelibrary.StdEx;

import java.util.regex.Matcher;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.medito.CodeMedito;
import net.drarimex.wls.wlsigner.tools.medito.CodeMeditoController;

public class StdEx {

    public static void checkError(String medito, int error) throws StdExException {
        if (error != 0) {
            // Log
            WlSignerLog.log(medito, error);
            // Récupération du code medito
            CodeMedito codeMed = CodeMeditoController.getInstance().getCodeMedito(medito);
            // An unknown medito still throws, using a fallback message that names it, so a nonzero
            // code never passes silently.
            if (codeMed != null) {
                // on check les caractères spéciaux
                String value = String.valueOf(error);
                // quoteReplacement escapes any $ or backslash so replaceAll inserts the value
                // literally; for example, error -5 turns the template "Erreur {0}" into "Erreur
                // -5".
                value = Matcher.quoteReplacement(value);
                // Récupération du message
                String message = codeMed.getMessage().replaceAll("\\{0\\}", value);
                // Levée exception
                throw new StdExException(message, error);
            } else {
                // Levée exception
                throw new StdExException("Code medito " + medito + " introuvable", error);

            }
        }
    }
}
