/*
 * A window event that also carries the button action that caused it. FrmSignatureAction reads that
 * action to decide whether to show the result window.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.Window;
import java.awt.event.WindowEvent;

import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;

public class FrmSignatureEvent extends WindowEvent {

	private static final long serialVersionUID = 2448670151955412617L;
	private ButtonActionEnum buttonActionEnum;

	/**
	 * This constructor leaves the button action null. FrmSignatureAction then treats the event as
	 * not coming from CLOSE.
	 */
	public FrmSignatureEvent(Window source, int id) {
		super(source, id);
	}

	public FrmSignatureEvent(Window source, int id, ButtonActionEnum buttonActionEnum) {
		super(source, id);
		this.buttonActionEnum = buttonActionEnum;
	}

	public ButtonActionEnum getButtonActionEnum() {
		return buttonActionEnum;
	}
}
