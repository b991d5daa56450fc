package net.drarimex.wls.wlsigner.core.constants;

/**
 * Enumération des codes d'erreurs
 * 
 */
public enum CodeErrorEnum {
    /**
     * Une erreur s'est produite lors du chargement du fichier de paramêtre.
     */
    ERROR_LOAD_FILE_PARAMETER,
    /**
     * Une erreur s'est produite lors du chargement du fichier de connexion.
     */
    ERROR_LOAD_FILE_CONNECTION,
    /**
     * Une erreur s'est produite lors du chargement des paramêtres.
     */
    ERROR_LOAD_DATA_PARAMETER,
    /**
     * Une erreur s'est produite lors du chargement du fichier de la politique
     * de signature.
     */
    ERROR_LOAD_FILE_SIGNATURE_POLICY,
    /**
     * Une erreur s'est produite lors du chargement de la politique de
     * signature.
     */
    ERROR_LOAD_DATA_SIGNATURE_POLICY,
    /**
     * Une erreur s'est produite lors de la vérification de la conformité de la
     * politique de signature.
     */
    ERROR_CONFORMITY_SIGNATURE_POLICY,
    /**
     * Le code PIN saisi est incorrect.
     */
    ERROR_CODE_PIN_INCORRECT,
    /**
     * Le code PIN est bloqué.
     */
    ERROR_PIN_LOCKED,
    /**
     * La saisie du code PIN a été annulée.
     */
    ERROR_PIN_CANCELED,
    /**
     * Une erreur s'est produite lors de l'envoi des logs.
     */
    ERROR_SUBMIT_LOG,
    /**
     * Une erreur s'est produite lors de la création du rapport.
     */
    ERROR_GENERATE_REPORT,
    /**
     * Aucun certificat de disponible pour effectuer la signature.
     */
    ERROR_NONE_CERTIFICATE,
    /**
     * Une erreur s'est produite lors du chargement du document à signer.
     */
    ERROR_LOAD_DOCUMENT,
    /**
     * Une erreur s'est produite lors du chargement de l'application.
     */
    ERROR_LOAD_APPLICATION,
    /**
     * Une erreur s'est produite lors de l'étape de signature.
     */
    ERROR_STEP_SIGN,
    /**
     * Une erreur s'est produite lors de l'étape de formatage.
     */
    ERROR_STEP_FORMAT,
    /**
     * Une erreur s'est produite lors de la vérification d'intégrité.
     */
    ERROR_SIGN_INTEGRITY,
    /**
     * Une erreur s'est produite lors du paraphage.
     */
    ERROR_PARAPHEUR
}
