package net.drarimex.wls.wlsigner.core.nativelibrary.xades;

import eu.europa.esig.dss.enumerations.CommitmentType;
import eu.europa.esig.dss.enumerations.DigestAlgorithm;
import eu.europa.esig.dss.enumerations.MimeType;
import eu.europa.esig.dss.enumerations.SignatureLevel;
import eu.europa.esig.dss.enumerations.SignaturePackaging;
import eu.europa.esig.dss.model.CommonCommitmentType;
import eu.europa.esig.dss.model.DSSDocument;
import eu.europa.esig.dss.model.DSSException;
import eu.europa.esig.dss.model.FileDocument;
import eu.europa.esig.dss.model.Policy;
import eu.europa.esig.dss.model.SignatureValue;
import eu.europa.esig.dss.model.SignerLocation;
import eu.europa.esig.dss.model.ToBeSigned;
import eu.europa.esig.dss.token.DSSPrivateKeyEntry;
import eu.europa.esig.dss.token.Pkcs11SignatureToken;
import eu.europa.esig.dss.token.SignatureTokenConnection;
import eu.europa.esig.dss.validation.CommonCertificateVerifier;
import eu.europa.esig.dss.xades.XAdESSignatureParameters;
import eu.europa.esig.dss.xades.signature.XAdESService;

import java.io.IOException;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.drarimex.wls.wlsigner.core.CertificateSmartCardAbsentException;
import net.drarimex.wls.wlsigner.core.bean.AttributSignatureBean;
import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.core.bean.SignaturePolicyBean;
import net.drarimex.wls.wlsigner.core.certificate.CertificatController;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardException;
import net.drarimex.wls.wlsigner.core.constants.AttributSignatureEnum;
import net.drarimex.wls.wlsigner.core.constants.CodeErrorEnum;
import net.drarimex.wls.wlsigner.core.parameter.ParameterController;
import net.drarimex.wls.wlsigner.core.signaturepolicy.SignaturePolicyController;
import net.drarimex.wls.wlsigner.tools.WlSignerBase64Util;
import net.drarimex.wls.wlsigner.tools.WlSignerDate;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Classe de gestion de la signature xades.
 *
 */
public class XadesController {

  /** Instance. */
  private static XadesController instance;

  /**
   * Instance singleton.
   * 
   */
  public static synchronized XadesController getInstance() {

    // Created lazily; synchronized so concurrent first calls share one instance.
    if (instance == null) {
      instance = new XadesController();
    }

    return instance;

  }

  /**
   * Sign with dss.
   *
   * @param certificateBean the certificate bean
   * @param cachedPinCode the cached pin code
   * @param doc the doc
   * @param attributSignature the attribut signature
   * @throws XadesException the wls sign exception
   */
  public void signWithDss(CertificateBean certificateBean, int cachedPinCode, DocumentBean doc,
      Map<String, Object> attributSignature) throws XadesException {

    SignatureTokenConnection token = null;
    try {
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO,
          "Signature DSS du document : " + doc.getUrlDocumentLocal().getPath());

      // Obtention du fichier PKCS11
      String pathP11 = CertificatController.getInstance().getLibraryForSigning();
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Lib P11 pour signature : " + pathP11);


      // Pré-traitement du password
      int slot = certificateBean.getSlot();
      // With no cached PIN, or when decoding returns null, the token receives this array of ten
      // NUL characters.
      char[] password = new char[10];
      // Si le code PIN a été caché
      if (cachedPinCode != 0) {
        // Fin de XOR
        String codePin = WlSignerBase64Util.bin64ToPin(
            cachedPinCode ^ CertificatController.getInstance().getCertificateSelected().getCacheA()
                ^ SignaturePolicyController.getInstance().getSignaturePolicy().getCacheB()
                ^ ParameterController.getInstance().getParamSignature().getCacheC());

        if (codePin != null) {

          // Re-formatage
          password = new char[codePin.length()];

          for (int i = 0; i < codePin.length(); i++) {
            password[i] = codePin.charAt(i);
          }
        }
      }

      // Creation du token
      token = new Pkcs11SignatureToken(pathP11, new KeyStore.PasswordProtection(password), slot);

      // Récupération de la clef privé idoine
      DSSPrivateKeyEntry privateKey = null;
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Certificat selectionne a rechercher : "
          + certificateBean.getX509Certificate().getSerialNumber());
      // Keys are matched on serial number alone and the last match wins; with no match privateKey
      // stays null and initDSSParameters dereferences it.
      for (DSSPrivateKeyEntry key : token.getKeys()) {
        WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
            "Certificat trouve : " + key.getCertificate().getSerialNumber());
        if (key.getCertificate().getSerialNumber()
            .equals(certificateBean.getX509Certificate().getSerialNumber())) {

          privateKey = key;
        }
      }

      // Initialisation des parametres DSS
      XAdESSignatureParameters parameters = initDSSParameters(privateKey, attributSignature);

      // Récupération du document à signer
      DSSDocument toSignDocument = new FileDocument(doc.getUrlDocumentLocal().getPath());
      toSignDocument
          .setMimeType(MimeType.fromMimeTypeString(doc.getTypeMIMEFile().getTypeMime()));

      // Retrait de l'extension .wlso du nom du document
      if (toSignDocument.getName().toLowerCase().endsWith(".wlso")) {
        toSignDocument
            .setName(toSignDocument.getName().substring(0, toSignDocument.getName().length() - 5));
      }

      // Création du service de signature
      CommonCertificateVerifier commonCertificateVerifier = new CommonCertificateVerifier();
      XAdESService service = new XAdESService(commonCertificateVerifier);

      // Récupération des données à signer
      ToBeSigned dataToSign = service.getDataToSign(toSignDocument, parameters);

      // Signature des données hashées
      SignatureValue signatureValue =
          token.sign(dataToSign, parameters.getDigestAlgorithm(), privateKey);

      // Signature du documents
      DSSDocument signedDocument = service.signDocument(toSignDocument, parameters, signatureValue);

      // Sauvegarde du document
      signedDocument.save(doc.getUrlXadesSignatureLocal().getFile());
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
          "Doc sauvegarde a : " + doc.getUrlXadesSignatureLocal().getFile());

    } catch (DSSException e) {
      // Every failure is logged as ALERT and rethrown as XadesException tagged with the signing
      // step.
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.ALERT, e.getMessage(), e);
      throw new XadesException(e.getMessage(), e, CodeErrorEnum.ERROR_STEP_SIGN);
    } catch (SmartCardException se) {
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.ALERT, se.getMessage(), se);
      throw new XadesException(se.getMessage(), se, CodeErrorEnum.ERROR_STEP_SIGN);
    } catch (XadesException we) {
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.ALERT, we.getMessage(), we);
      // An inner XadesException is rewrapped so the step is the signing step while its own code is
      // kept.
      throw new XadesException(we.getMessage(), we, CodeErrorEnum.ERROR_STEP_SIGN, we.getCode());
    } catch (IOException we) {
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.ALERT, we.getMessage(), we);
      throw new XadesException(we.getMessage(), we, CodeErrorEnum.ERROR_STEP_SIGN);
    } catch (CertificateSmartCardAbsentException we) {
      WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.ALERT, we.getMessage(), we);
      throw new XadesException(we.getMessage(), we, CodeErrorEnum.ERROR_STEP_SIGN);
    } finally {
      // Fermeture de la session de la carte, que la signature ait réussi ou non
      if (token != null) {
        token.close();
      }
    }

  }

  /**
   * Initialisation des parmètres xades.
   *
   * @param privateKey the private key
   * @param attributSignature the attribut signature
   * @return the x ades signature parameters
   * @throws XadesException the wls sign exception
   */
  private XAdESSignatureParameters initDSSParameters(
      DSSPrivateKeyEntry privateKey,
      Map<String, Object> attributSignature) throws XadesException {
    // Builds a baseline B detached XAdES with SHA-256 for both the data and the
    // signing-certificate digests; privateKey must not be null.
    XAdESSignatureParameters parameters = new XAdESSignatureParameters();
    // Paramètrage dss
    parameters.setSignatureLevel(SignatureLevel.XAdES_BASELINE_B);
    parameters.setSignaturePackaging(SignaturePackaging.DETACHED);
    parameters.setDigestAlgorithm(DigestAlgorithm.SHA256);
    parameters.setSigningCertificate(privateKey.getCertificate());
    parameters.setCertificateChain(privateKey.getCertificateChain());
    parameters.setSigningCertificateDigestMethod(DigestAlgorithm.SHA256);
    // C14N
    parameters.setSignedInfoCanonicalizationMethod("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

    // Defaults to now; a SIGNING_TIME attribute applied afterwards overrides it, which is why the
    // attributes are added last.
    parameters.bLevel().setSigningDate(new Date());

    // Ajout additionelles
    parameters = addDSSAttributSignature(parameters, attributSignature);

    return parameters;
  }

  /**
   * Ajout des additionnelles.
   *
   * @param parameters the parameters
   * @param attributSignature the attribut signature
   * @return the x ades signature parameters
   */
  private XAdESSignatureParameters addDSSAttributSignature(XAdESSignatureParameters parameters,
      Map<String, Object> attributSignature) throws XadesException {

    // Gestion des attributs de signatures
    if (attributSignature != null && !attributSignature.isEmpty()) {
      // Liste des attributs de signature à ajouter
      Iterator<Entry<String, Object>> it = attributSignature.entrySet().iterator();
      // A null or empty map leaves the parameters unchanged; keys with no matching enum are
      // skipped silently.
      Entry<String, Object> entry;

      // Parcours de la liste
      while (it.hasNext()) {
        entry = it.next();
        // Récup de l'attribut de signature
        AttributSignatureEnum attributSignatureEnum =
            AttributSignatureEnum.findAttributSignatureEnumByCode(entry.getKey());

        // Si l'enum correspond à un attribut de signature existant
        if (attributSignatureEnum != null) {
          // The same parameters object is mutated and returned for each entry.
          parameters = this.addDSSAttributSignature(parameters, attributSignatureEnum, entry);
        }
      }

    }
    return parameters;
  }

  /**
   * Ajout des additionnelles.
   *
   * @param parameters the parameters
   * @param attributSignatureEnum the attribut signature enum
   * @param entry the entry
   * @return the signature params
   * @throws XadesException the xades exception
   */
  private XAdESSignatureParameters addDSSAttributSignature(XAdESSignatureParameters parameters,
      AttributSignatureEnum attributSignatureEnum, Entry<String, Object> entry)
      throws XadesException {
    // Vérif si l'enum correspond à attribut courant, et ajout en conséquence dans les parametres.

    String descProductionPlace;
    // Only the cases below change the parameters; other enum values fall to default and are
    // ignored.
    switch (attributSignatureEnum) {
      case SIGNING_TIME:
        Date date = null;
        try {
          // The value is read through String.valueOf in the IHM date-time pattern; a parse failure
          // is thrown as a format-step error.
          date = WlSignerDate.parseDate(
              WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN,
              String.valueOf(entry.getValue()));
        } catch (ParseException e) {
          throw new XadesException("Erreur sur le parse du SIGNING TIME.", e,
              CodeErrorEnum.ERROR_STEP_FORMAT);
        }
        parameters.bLevel().setSigningDate(date);
        break;

      case SIGNATURE_PRODUCTION_PLACE:

        // On correspond à une donnée de la policy
        AttributSignatureBean attr = null;
        // The entry's own value is ignored: the locality is the policy attribute's description, or
        // empty when the policy has no such attribute.
        descProductionPlace = null;
        attr = SignaturePolicyController.getInstance()
            .getAttributeByCode(attributSignatureEnum.getCode());
        // Hors on ne peux pas déclenché une exception si on a pas de correspondance, on valide à
        // null tout simplement
        if (attr != null) {
          descProductionPlace = attr.getDescription();
        }
        // Construction du signerLocation
        SignerLocation signerLocation = new SignerLocation();
        signerLocation.setLocality(descProductionPlace == null ? "" : descProductionPlace);
        // Ajout dans les parameters
        parameters.bLevel().setSignerLocation(signerLocation);

        break;

      // The entry value is added as a claimed signer role in its string form.
      case SIGNER_ROLE:

        // On complete le sigerRole
        parameters.bLevel().setClaimedSignerRoles(Collections.singletonList(String.valueOf(entry.getValue())));
        break;

      case COMMITMENT_TYPE_INDICATION:

        // On vient récupérer l'attributSignature correspondant dans la policy
        List<CommitmentType> commitmentTypeIndication = new ArrayList<CommitmentType>();
        SignaturePolicyController.getInstance()
            .getAttributeByCode(attributSignatureEnum.getCode());
        // The entry value becomes the only commitment type; a null value throws
        // NullPointerException here.
        CommonCommitmentType commitmentType = new CommonCommitmentType();
        commitmentType.setUri(entry.getValue().toString());
        commitmentTypeIndication.add(commitmentType);
        // On complete les parametres dss
        parameters.bLevel().setCommitmentTypeIndications(commitmentTypeIndication);
        break;

      case INFO_SIGNATURE_POLICY:
        // On récupère la signature policy
        SignaturePolicyBean signaturePolicyBean = (SignaturePolicyBean) entry.getValue();

        // Construction de la policy DSS
        Policy policy = new Policy();
        // The value must be a SignaturePolicyBean, or the cast throws ClassCastException. The
        // policy digest is declared SHA-256, so getSignature must hold a SHA-256 digest of the
        // policy.
        policy.setDescription(signaturePolicyBean.getDisplayName());
        policy.setDigestAlgorithm(DigestAlgorithm.SHA256);
        policy.setDigestValue(signaturePolicyBean.getSignature());
        policy.setId(signaturePolicyBean.getOid());

        parameters.bLevel().setSignaturePolicy(policy);
        break;

      default:
        // on ne fait rien, car ce n'est pas un attribut de signature
        break;
    }
    return parameters;
  }

  /**
   * Charge la signature xades du document.
   *
   * @param doc document signé
   * @throws ParserConfigurationException the parser configuration exception
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private void addFreeAttributes(DocumentBean doc)
      throws ParserConfigurationException, SAXException, IOException {

    String filePath = doc.getUrlXadesSignatureLocal().getFile();
    // Récupération de la signature
    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    // Refus des DOCTYPE pour éviter les entités externes
    docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
    Document xmlDoc = docBuilder.parse(filePath);
    xmlDoc.getDocumentElement();
  }


}
