/*
 * Lists the X.509 certificates held on every smart card token that the configured PKCS#11 library
 * can see, and returns each one as a CertificateBean. It gets the library path from
 * CertificatController, loads the library, and lists the slots that hold a token. For each slot it
 * opens a session, reads the token flags, searches for X.509 certificate objects, and parses their
 * encoded values. If a PKCS#11 call fails for one slot, it logs a warning and moves on to the next
 * slot. If the library fails to load, the slot list fails, or a certificate fails to parse, it
 * throws a SmartCardException instead.
 */
package net.drarimex.wls.wlsigner.core.certificate.smartcard.pkcs11;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import net.drarimex.wls.wlsigner.core.bean.CertificateBean;
import net.drarimex.wls.wlsigner.core.certificate.CertificatController;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCard;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardException;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerLog.WlSignerLogSeverityEnum;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Interrogation du driver PKCS11 pour la lecture des certificats.
 */
public class SmartCardPKCS11 implements SmartCard {

    /**
     * {@inheritDoc}.
     */
    @Override
    public List<CertificateBean> getListCertificateBean() throws SmartCardException  {
        final long currentTime;
        final List<CertificateBean> listCertificatBean;

        // This start time is used only for the duration logged before returning.
        currentTime = System.currentTimeMillis();
        listCertificatBean = new ArrayList<CertificateBean>();
        try {
            final String pathP11;
            final PKCS11 p11;
            long[] slots;

            pathP11 = CertificatController.getInstance().getLibraryPKCS11();
            p11 = PKCS11.getInstance(pathP11, "C_GetFunctionList", null, false);
            WlSignerLog.log(WlSignerLogSeverityEnum.INFO,
                    "PKCS11 utilise pour la recherche des certificats : "
                    + pathP11);
            // Passing true asks only for slots with a token present. If the result is null, it is
            // replaced by an empty array so the loop below runs zero times.
            slots = p11.C_GetSlotList(true);
            if (slots != null) {
                String availableSlots;

                // For slots {1, 3}, this builds "2 slot(s) disponible(s) : 1, 3, " with the
                // trailing separator kept.
                availableSlots = slots.length + " slot(s) disponible(s) : ";
                for (long slot : slots) {
                    availableSlots = availableSlots + slot + ", ";
                }
                WlSignerLog.log(WlSignerLogSeverityEnum.INFO, availableSlots);
            } else {
                WlSignerLog.log(WlSignerLogSeverityEnum.INFO,
                        "Aucun slot de detecte");
                slots = new long[0];
            }
            long certificateHandle = -1;
            CK_ATTRIBUTE[] attributeTemplateList;

            // Recherche des objets certificats de type X.509
            attributeTemplateList = new CK_ATTRIBUTE[1];
            // The search template has a single attribute, CKA_CERTIFICATE_TYPE equal to CKC_X_509.
            // It is built once and reused for every slot's search.
            attributeTemplateList[0] = new CK_ATTRIBUTE();
            attributeTemplateList[0].type = PKCS11Constants.CKA_CERTIFICATE_TYPE;
            attributeTemplateList[0].pValue = Long.valueOf(PKCS11Constants.CKC_X_509);
            for (long slot : slots) {
                try {
                    long session;
                    CK_TOKEN_INFO tokenInfo;
                    boolean isSecure = false;

                    // Only CKF_SERIAL_SESSION is passed, without CKF_RW_SESSION, so PKCS#11 opens
                    // a read-only session with no notification callback.
                    session = p11.C_OpenSession(slot,
                            PKCS11Constants.CKF_SERIAL_SESSION,
                            null,
                            null);
                    tokenInfo = p11.C_GetTokenInfo(slot);
                    // isSecure becomes true only when the token reports the protected
                    // authentication path bit. Every bean built from this slot then carries that
                    // value.
                    if ((tokenInfo.flags & PKCS11Constants.CKF_PROTECTED_AUTHENTICATION_PATH)
                            == 0l) {
                        WlSignerLog.log(WlSignerLogSeverityEnum.DEBUG,
                                "Besoin de PinPad");
                    } else {
                        WlSignerLog.log(WlSignerLogSeverityEnum.DEBUG,
                                "Pas besoin de PinPad");
                        isSecure = true;
                    }
                    p11.C_FindObjectsInit(session, attributeTemplateList);
                    long[] certificateHandles;

                    // A single call returns at most 100 handles. Any further matching objects on
                    // the token are not read by this loop.
                    certificateHandles = p11.C_FindObjects(session, 100);
                    if (certificateHandles == null) {
                        WlSignerLog.log(WlSignerLogSeverityEnum.INFO,
                                "Aucun certificat trouve");
                    } else {
                        WlSignerLog.log(WlSignerLogSeverityEnum.INFO,
                                certificateHandles.length + " certificats ont ete trouves");
                        for (int i = 0; i < certificateHandles.length; i++) {
                            certificateHandle =
                                    certificateHandles[i];

                            CK_ATTRIBUTE[] attrs;

                            attrs = new CK_ATTRIBUTE[1];
                            // CKA_VALUE holds the certificate's encoded bytes, which the X.509
                            // factory parses below.
                            attrs[0] = new CK_ATTRIBUTE(
                                    PKCS11Constants.CKA_VALUE);
                            p11.C_GetAttributeValue(session,
                                    certificateHandle,
                                    attrs);
                            byte[] bytes;
                            try {
                                // A null value skips this handle. A RuntimeException while reading
                                // or parsing is logged and only this certificate is dropped. A
                                // CertificateException is not caught here and reaches the outer
                                // handler, which ends the whole listing.
                                bytes = attrs[0].getByteArray();
                                if (bytes != null) {
                                    CertificateFactory cf;
                                    X509Certificate cert;
                                    CertificateBean certificateBean;

                                    cf = CertificateFactory.getInstance("X.509");
                                    cert = (X509Certificate) cf.generateCertificate(
                                            new ByteArrayInputStream(bytes));
                                    certificateBean = new CertificateBean();
                                    certificateBean.setX509Certificate(cert);
                                    // The slot id is narrowed from long to int because the bean
                                    // stores it as an int.
                                    certificateBean.setSlot((int) slot);
                                    certificateBean.setSecure(isSecure);
                                    listCertificatBean.add(certificateBean);
                                }
                            } catch (RuntimeException e) {
                                WlSignerLog.log(WlSignerLogSeverityEnum.INFO,
                                        e.getMessage());
                            }
                        }
                    }
                    // The session is closed once this slot's certificates have been read, before
                    // the next slot opens its own.
                    p11.C_CloseSession(session);
                } catch (PKCS11Exception e) {
                    // A failure on this slot is logged with its slot id. Beans already added from
                    // this slot stay in the list, and the loop continues with the next slot.
                    WlSignerLog.log(WlSignerLogSeverityEnum.WARNING,
                            "Impossible de recuperer la liste des certificats sur le slot : " + slot,
                            e);
                }
            }
        } catch (CertificateException e) {
            // CertificateException, PKCS11Exception and IOException get identical handling: the
            // code WLS-COR-0071 is logged and a SmartCardException is thrown, so no partial list
            // is returned.
            WlSignerLog.log("WLS-COR-0071 - Impossible de recuperer la liste des certificats.",
                    e);
            throw new SmartCardException(
                    "Impossible de recuperer la liste des certificats.", e);
        } catch (PKCS11Exception e) {
            WlSignerLog.log("WLS-COR-0071 - Impossible de recuperer la liste des certificats.",
                    e);
            throw new SmartCardException(
                    "Impossible de recuperer la liste des certificats.", e);
        } catch (IOException e) {
            WlSignerLog.log("WLS-COR-0071 - Impossible de recuperer la liste des certificats.",
                    e);
            throw new SmartCardException(
                    "Impossible de recuperer la liste des certificats.", e);
        }
        // The elapsed time in milliseconds covers library loading and every slot's search.
        WlSignerLog.log(WlSignerLogSeverityEnum.DEBUG,
                "Temp de recuperation de la liste des certificats : "
                + (System.currentTimeMillis() - currentTime)
                + " ms");
        // The list is empty when no slot holds a token or no X.509 certificate was found.
        return listCertificatBean;
    }
}
