/*
 * Builds the bottom strip of the main signing frame: a full-width separator above a row holding
 * the help icon, the sign button and the cancel button, each driven by an action bound to the
 * FrmWlSigner passed in. The sign button starts disabled and is reached by other panels through
 * getSignButton; PanCodePIN.emptyPfCodePIN disables it again. cancelToCloseButton later turns the
 * cancel button into a close button.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;
import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.action.AboutAction;
import net.drarimex.wls.wlsigner.graphics.action.CancelSignatureAction;
import net.drarimex.wls.wlsigner.graphics.action.ValidateSignatureAction;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;

/**
 * 
 * Panel Button
 * 
 * 
 */
public class PanButton extends JPanel
{

	private static final long serialVersionUID = 2853731415022232956L;

	private WlSignerButton cancelButton;

	private WlSignerButton signButton;

	private WlSignerButton aboutButton;

	private FrmWlSigner frmWlSigner;

	public PanButton(FrmWlSigner frmWlSigner)
	{
		super(true);
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Affichage des boutons.");
		this.frmWlSigner = frmWlSigner;
		setLayout(new GridBagLayout());
		buildPanelButton();
	}

	private void buildPanelButton()
	{

		// Width 0 leaves the width to the parent layout while the height is pinned at 60 pixels;
		// the minimum is set to the same size so the strip keeps that height.
		this.setPreferredSize(new Dimension(0, 60));
		this.setMinimumSize(this.getPreferredSize());
		// Ligne séparatrice
		JSeparator boutonSep = new JSeparator();
		boutonSep.setForeground(Color.BLACK);
		// Bouton Annuler
		this.cancelButton = new WlSignerButton(new CancelSignatureAction(frmWlSigner, ButtonActionEnum.CANCEL));
		// Bouton Signer
		this.signButton = new WlSignerButton(new ValidateSignatureAction(frmWlSigner, ButtonActionEnum.SIGNER));
		this.signButton.setEnabled(false);
		// Bouton help
		ImageIcon img = new ImageIcon(this.getClass().getClassLoader().getResource("image/aide.gif"));//$NON-NLS-1$
		this.aboutButton = new WlSignerButton(new AboutAction(frmWlSigner));
		this.aboutButton.setIcon(img);
		this.aboutButton.setFocusPainted(false);
		this.aboutButton.setBorderPainted(false);
		this.aboutButton.setContentAreaFilled(false);

		// Ajout des composants au container graphique
		GridBagConstraints gbc = new GridBagConstraints();
		// One constraints object is reused for every add; GridBagLayout copies it on each add, but
		// fields such as anchor carry over to later adds unless reset.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.1;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		this.add(boutonSep, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0.9;
		gbc.weightx = 1;
		this.add(aboutButton, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.FIRST_LINE_END;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0.9;
		gbc.weightx = 1;
		this.add(signButton, gbc);
		// Cancel takes weightx 0 while help and sign take 1, so spare width goes to columns 0 and
		// 1: with 200 spare pixels each gets 100, sign sits at the right edge of column 1 and
		// cancel keeps its preferred width at the far right.
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.FIRST_LINE_END;
		gbc.insets = new Insets(10, 10, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 1.0;
		gbc.weightx = 0.0;
		this.add(cancelButton, gbc);

	}

	public WlSignerButton getSignButton()
	{
		return signButton;
	}

	public void cancelToCloseButton()
	{
		// The cast holds because buildPanelButton installs a CancelSignatureAction on this button;
		// both the action's enum and the button text are switched to CLOSE.
		CancelSignatureAction cancelSignatureAction = (CancelSignatureAction) this.cancelButton.getAction();
		cancelSignatureAction.setButtonActionEnum(ButtonActionEnum.CLOSE);
		cancelButton.setText(ButtonActionEnum.CLOSE.getNameAction());
	}
}
