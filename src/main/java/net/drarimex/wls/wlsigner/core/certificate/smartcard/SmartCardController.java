package net.drarimex.wls.wlsigner.core.certificate.smartcard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.drarimex.wls.wlsigner.core.certificate.smartcard.pkcs11.SmartCardProviderPKCS11;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.medito.CodeMedito;
import net.drarimex.wls.wlsigner.tools.medito.CodeMeditoController;

/**
 * Controlleur des providers de carte à puce.
 *
 */
public class SmartCardController {

    /**
     * Liste des différents providers de loader de carte à puce.
     */
    private final static Map<String, SmartCardProvider> PROVIDERS = new ConcurrentHashMap<String, SmartCardProvider>();

    /**
     * Le nom du provider par défaut.
     */
    private final static String DEFAULT_PROVIDER = "PKCS11";

    /**
     * Instance de la classe SmartCardController.
     */
    private static SmartCardController instance;

    /**
     * Constructeur privée de la classe.
     *
     */
    private SmartCardController() {
        // The map is static, so this default entry lives for the whole run; registering another
        // provider under "PKCS11" replaces it.
        registerSmartCardProvider(
                DEFAULT_PROVIDER,
                new SmartCardProviderPKCS11());
    }

    /**
     * Retourne l'instance de la classe SmartCardController.
     *
     * @return l'instance de la classe SmartCardController.
     */
    public static synchronized SmartCardController getInstance() {
        // The method is synchronized, so the constructor runs only once even with concurrent
        // callers.
        if (instance == null) {
            instance = new SmartCardController();
        }
        return instance;
    }

    /**
     * Ajoute un provider de loader de carte à puce.
     *
     * @param name le nom du provider.
     * @param smartCardProvider le provider.
     */
    public void registerSmartCardProvider(String name,
            SmartCardProvider smartCardProvider) {
        // Reusing a name replaces the previous provider. A null name or provider is rejected by
        // ConcurrentHashMap with a NullPointerException.
        PROVIDERS.put(name, smartCardProvider);
    }

    /**
     * Retourne l'instance du loader de carte à puce correspondant au provider.
     *
     * @param name le nom du provider.
     * @return l'instance du loader de carte à puce.
     * @throws SmartCardException lancée si le provider n'est pas connu.
     */
    public SmartCard newInstance(String name) throws SmartCardException {
        SmartCardProvider smartCardProvider;

        // Lookup is by exact, case-sensitive name. A null name makes ConcurrentHashMap throw a
        // NullPointerException.
        smartCardProvider = PROVIDERS.get(name);
        if (smartCardProvider == null) {
            WlSignerLog.log("WLS-COR-0020 - Le provider n'est pas connu "
                    + name, name);
            throw new SmartCardException("Le provider n'est pas connu " + name,
                    new IllegalArgumentException());
        }
        // Each call asks the provider for a new loader, so callers do not share an instance.
        return smartCardProvider.newSmartCard();
    }

    /**
     * Vérifie le retour d'une méthode.
     *
     * @param code le code MEDITO.
     * @param ret code de retour de la méthode.
     * @throws SmartCardException une erreur est survenue lors de la vérification.
     */
    private void checkError(String code, int ret) throws SmartCardException {
        // Only a zero return counts as success. Any other value is logged and turned into the
        // MEDITO message for the code.
        if (ret != 0) {
            CodeMedito codeMed;

            WlSignerLog.log(code,
                    ret);
            codeMed = CodeMeditoController.getInstance().getCodeMedito(code);
            throw new SmartCardException(codeMed.getMessage());
        }
    }
}
