package net.drarimex.wls.wlsigner.tools.constants;

/**
 * Textes de l'interface graphique.
 * <p>
 * Ce sont des litteraux : certains servent dans des appels <code>super(...)</code> et des
 * constantes d'enumeration, ils doivent donc exister des le chargement de la classe. Un "\n"
 * donne un saut de ligne (message affiche en HTML par WlSignerOptionPane).
 */
public final class WlSignerConstants {

	// ----- Boutons -----

	/** Bouton d'annulation. */
	public static String BTNANNULER = "Annuler";

	/** Bouton de fermeture. */
	public static String BTNCLOSE = "Fermer";

	/** Bouton de signature. */
	public static String BTNSIGNER = "Signer";

	/** Bouton de validation. */
	public static String BTNOK = "OK";

	/** Bouton de validation de la visualisation d'un document. */
	public static String BTNOKVISUDOCUMENT = "OK";

	/** Bouton d'affichage du certificat. */
	public static String BTNCERTIFICAT = "Voir";

	/** Bouton d'affichage du PDF. */
	public static String BTNPDFVISUDOCUMENT = "PDF";

	/** Bouton d'affichage du texte brut du PDF. */
	public static String BTNTXTVISUDOCUMENT = "Texte";

	/** Bouton d'affichage des metadonnees du PDF. */
	public static String BTNMETAVISUDOCUMENT = "Métadonnées";

	// ----- Cases a cocher -----

	/** Case de consentement. */
	public static String CBMESSAGE_CONSENTEMENT = "J'ai pris connaissance des documents sélectionnés et je consens à les signer.";

	/** Case "tous / aucun". */
	public static String CB_TOUS_AUCUN = "Tous / Aucun";

	// ----- Titres des fenetres -----

	/** Fenetre principale. */
	public static String FRM_TITLE_WLSIGNER = "Signature électronique de documents";

	/** Fenetre "A propos". */
	public static String FRM_TITLE_DLG_ABOUT = "À propos";

	/** Fenetre de saisie du code PIN. */
	public static String FRM_TITLE_DLG_CODEPIN = "Saisie du code PIN";

	/** Fenetre de la liste des documents. */
	public static String FRM_TITLE_DLG_LISTDOCUMENTS = "Liste des documents";

	/** Fenetre du resultat. */
	public static String FRM_TITLE_DLG_RESULTAT = "Résultat de la signature";

	/** Fenetre de visualisation d'un document. */
	public static String FRM_TITLE_DLG_VISUDOCUMENT = "Visualisation du document";

	// ----- Libelles -----

	/** Libelle du certificat de signature. */
	public static String LBLCERTIFICAT = "Certificat :";

	/** Libelle du contexte de signature. */
	public static String LBLCONTEXTSIGNATUTRE = "Contexte de signature :";

	/** Titre du panneau des attributs de signature. */
	public static String LBLTITRE_ATTRIBUTES = "Attributs de la signature";

	/** Titre du panneau du code PIN. */
	public static String LBLTITRE_CODEPIN = "Code PIN";

	/** Libelle du champ du code PIN. */
	public static String LBLCODEPIN = "Code PIN de la carte :";

	/** Libelle du champ du code PIN pour un certificat qualifie ou a PIN de signature. */
	public static String LBLCODEPIN_SIGNATURE = "Code PIN de signature :";

	/** Consigne pour un lecteur a clavier. */
	public static String LBL_INSTRUCTION_LECTEUR_PINPAD = "Saisissez votre code PIN sur le clavier du lecteur.";

	/** Titre du panneau de consentement. */
	public static String LBLTITRE_CONSENTEMENT = "Consentement";

	/** Titre de la liste des documents signes. */
	public static String LBLDOCSIGNE = "Documents signés";

	/** Titre du panneau des liens vers les documents. */
	public static String LBTITRE_LINKDOCUMENTS = "Documents";

	/** Titre du panneau de selection des documents. */
	public static String LBTITRE_SELECTEDDOCUMENT = "Documents à signer";

	// ----- Modeles et progression -----

	/**
	 * Nombre de documents selectionnes, rempli par SignatureController.replaceTextLabelNbDocumentSelected :
	 * {0} = documents selectionnes, {1} = documents de la liste, {2} = documents telecharges.
	 */
	public static String LB_NB_DOCUMENTS_SELECTED = "{0} document(s) sélectionné(s) sur {1}";

	/**
	 * Nombre de documents telecharges, rempli par SignatureController.replaceTextLabelNbDocumentSelected :
	 * {2} = documents telecharges avec succes, {1} = documents de la liste.
	 */
	public static String LB_NBDOCUMENTS_VALIDAT_SELECTED = "{2} document(s) téléchargé(s) sur {1}";

	/** Nombre de documents signes : {0} = documents signes, {1} = documents selectionnes. */
	public static String LB_NB_DOCUMENT_SIGN = "{0} / {1}";

	/** Telechargement en cours (suivi de points). */
	public static String LB_DOCUMENT_DOWNLOAD = "Téléchargement des documents en cours";

	/** Telechargement termine. */
	public static String LB_DOCUMENT_END_DOWNLOAD = "Téléchargement des documents terminé";

	// ----- Messages -----

	/** Confirmation de l'annulation. */
	public static String MESSAGE_CANCEL_SIGNATURE = "Voulez-vous vraiment annuler la signature ?";

	/** Parametres de lancement absents. */
	public static String MESSAGE_ERROR_NONE_PARAMETER = "Les paramètres de lancement de l'application sont absents.\nVeuillez contacter votre administrateur.";

	/** Aucun document selectionnable. */
	public static String MESSAGE_ERROR_SELECTED_DOCUMENTS = "Aucun document ne peut être sélectionné.";

	/** Aucun certificat choisi. */
	public static String MESSAGE_ERROR_SELECTED_CERTIFICATE = "Veuillez choisir un certificat.";

	/** Aucun document selectionne. */
	public static String MESSAGE_ERROR_SELECTED_AT_LEAST_ONE_DOCUMENT = "Veuillez sélectionner au moins un document.";

	/** Documents en cours de telechargement. */
	public static String MESSAGE_ERROR_NOT_YET_DOWNLOAD_DOCUMENT = "Les documents sont en cours de téléchargement.\nVeuillez patienter.";

	/** Document modifie pendant le telechargement. */
	public static String MESSAGE_ERROR_INVARIANCE_IMPOSSIBLE_VIEWING = "Le document téléchargé ne correspond pas au document attendu.\nIl ne peut pas être visualisé.";

	/** Document pas encore telecharge. */
	public static String MESSAGE_ERROR_NOT_YET_DOWNLOAD_DOCUMENT_IMPOSSIBLE_VIEWING = "Le document n'est pas encore téléchargé.\nIl ne peut pas encore être visualisé.";

	/** Echec du telechargement. */
	public static String MESSAGE_ERROR_DOWNLOAD_IMPOSSIBLE_VIEWING = "Le téléchargement du document a échoué.\nIl ne peut pas être visualisé.";

	/** Format du document non conforme. */
	public static String MESSAGE_ERROR_FORMAT_IMPOSSIBLE_VIEWING = "Le format du document n'est pas conforme.\nIl ne peut pas être visualisé.";

	/** Integrite du document non verifiee. */
	public static String MESSAGE_ERROR_INTEGRITY_VIEWING = "L'intégrité du document n'est pas vérifiée.\nIl ne peut pas être visualisé.";

	/** Taille du document non conforme. */
	public static String MESSAGE_ERROR_LENGTH_IMPOSSIBLE_VIEWING = "La taille du document n'est pas conforme.\nIl ne peut pas être visualisé.";

	/** Visualisation impossible. */
	public static String MESSAGE_ERROR_IMPOSSIBLE_VIEWING = "Le document ne peut pas être visualisé.";

	/**
	 * Constructeur prive : classe de constantes.
	 */
	private WlSignerConstants() {
	}
}
