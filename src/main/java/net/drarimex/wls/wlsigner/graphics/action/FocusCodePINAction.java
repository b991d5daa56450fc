/*
 * When a PIN password field gains focus, this listener fires the field's own Action with command
 * "codePIN". Losing focus triggers nothing extra.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;

/**
 * FocusListener on a Jpassword field.
 */
public class FocusCodePINAction extends FocusAdapter {

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusGained(final FocusEvent e) {
        super.focusGained(e);
        // The listener must be attached to a JPasswordField that has an Action. Otherwise the cast
        // or the getAction call fails.
        JPasswordField pfCodePIN = (JPasswordField) e.getSource();
        pfCodePIN.getAction().actionPerformed(new ActionEvent(e.getSource(), 0, "codePIN"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusLost(final FocusEvent e) {
        super.focusLost(e);

    }
}
