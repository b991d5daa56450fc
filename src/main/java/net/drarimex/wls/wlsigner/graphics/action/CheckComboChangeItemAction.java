package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;

/**
 * action lors du changement d'item du combo avec gestion de la désélection du consentement.
 */
public class CheckComboChangeItemAction implements ItemListener {

    /** lien avec la fenetre appelante. */
    private FrmWlSigner frmWlSigner;

    /**
     * constructeur.
     * 
     * @param frmWlSigner
     *            lien avec la fenêtre appelante.
     */
    public CheckComboChangeItemAction(final FrmWlSigner frmWlSigner) {
        super();
        this.frmWlSigner = frmWlSigner;
    }

    /**
     * mise à jour du libellé du code pin et désélection du consentement.
     */
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // No state filtering is done. A combo change usually fires DESELECTED then SELECTED, and
        // each event refreshes the PIN label and withdraws consent.
        frmWlSigner.getPanCodePIN()
                .fillLblCodePIN(
                        frmWlSigner.getPanAttributSignature()
                        );
        frmWlSigner.getPanConsentement().cancelConsentement();
    }

}
