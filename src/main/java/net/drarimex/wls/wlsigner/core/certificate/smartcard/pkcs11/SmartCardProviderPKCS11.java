package net.drarimex.wls.wlsigner.core.certificate.smartcard.pkcs11;

import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCard;
import net.drarimex.wls.wlsigner.core.certificate.smartcard.SmartCardProvider;

/**
 * Factory pour la création d'un loader de carte à puce PKCS11.
 */
public class SmartCardProviderPKCS11 implements SmartCardProvider {

    /**
     * {@inheritDoc}.
     */
    @Override
    public SmartCard newSmartCard() {
        // Each call returns a new SmartCardPKCS11, so no state is shared between loaders.
        return new SmartCardPKCS11();
    }
}
