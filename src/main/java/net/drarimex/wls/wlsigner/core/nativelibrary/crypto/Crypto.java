package net.drarimex.wls.wlsigner.core.nativelibrary.crypto;

import java.util.regex.Matcher;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.medito.CodeMedito;
import net.drarimex.wls.wlsigner.tools.medito.CodeMeditoController;

/**
 * Class primitives cryptographiques.
 *
 */
public class Crypto {

    /**
     * Check error.
     *
     * @param medito the medito
     * @param error the error
     * @throws CryptoException the crypto exception
     */
    public static void checkError(String medito, int error) throws CryptoException {
        // Zero means success; any non-zero code is logged, then always thrown as CryptoException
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
                throw new CryptoException(message, error);
            } else {
                // Levée exception
                throw new CryptoException("Code medito " + medito + " introuvable", error);

            }
        }
    }
}
