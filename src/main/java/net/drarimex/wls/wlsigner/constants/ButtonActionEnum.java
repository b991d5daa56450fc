package net.drarimex.wls.wlsigner.constants;

import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Cette classe contient les variable des les action que les bouton doit faire
 * 
 */
public enum ButtonActionEnum {

	/**
	 * Ids 0 to 3 equal each constant's ordinal().
	 */
	CLOSE(0, WlSignerConstants.BTNCLOSE),

	CANCEL(1, WlSignerConstants.BTNANNULER),

	SIGNER(2, WlSignerConstants.BTNSIGNER),

	/**
	 * NONE carries an empty name rather than null, so getNameAction never returns null for any
	 * constant.
	 */
	NONE(3, "");

	/**
	 * l'id de l'action
	 */
	private Integer id;

	/**
	 * Action voulu.
	 */
	private String nameAction;

	/**
	 * Construteur de l'action
	 * 
	 * @param id
	 *            id de l'action
	 * @param nameAction
	 *            nom de l'action
	 */
	private ButtonActionEnum(Integer id, String nameAction) {
		this.nameAction = nameAction;
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the nameAction
	 */
	public String getNameAction() {
		return nameAction;
	}

}
