package net.drarimex.wls.wlsigner.core.certificate.smartcard;

/**
 * Fabrique de lecteurs de carte a puce, enregistree aupres de SmartCardController sous un nom
 * ("PKCS11").
 */
public interface SmartCardProvider {

	/**
	 * @return un nouveau lecteur de carte a puce
	 */
	SmartCard newSmartCard();
}
