package net.drarimex.wls.wlsigner.core.certificate.smartcard;

import java.util.List;

import net.drarimex.wls.wlsigner.core.bean.CertificateBean;

/**
 * Définit les méthodes pour interagir avec la carte à puce.
 */
public interface SmartCard {

    /**
     * Retourne la liste des certificats contenu sur la carte à puce.
     *
     * @return List<CertificateBean> la liste des certificats.
     * @throws SmartCardException lancée si la liste ne peut pas être récupérée.
     */
    public List<CertificateBean> getListCertificateBean()
            throws SmartCardException;
}
