/*
 * Shows the consent section of the main frame: a title, a separator and a checkbox whose clicks go
 * to a CheckConsentementAction bound to the frame. cancelConsentement withdraws consent by
 * unchecking the box, emptying the PIN field, which also disables the sign button, and hiding the
 * PIN area, with that work always run on the Swing event thread.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.action.CheckConsentementAction;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * 
 * Panel consentement
 *
 * 
 */
public class PanConsentement extends JPanel
{

	private static final long serialVersionUID = 2122962181068118790L;

	private JLabel lblTitreConsentement;

	private JSeparator titreSepConsentement;

	private JCheckBox cbConsentement = null;

	private FrmWlSigner frmWlSigner;

	public PanConsentement(FrmWlSigner frmWlSigner)
	{
		super(true);
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO, "Affichage du consentement."); //$NON-NLS-1$
		this.frmWlSigner = frmWlSigner;
		setLayout(new GridBagLayout());
		buildPanelConsentement();
	}

	private void buildPanelConsentement()
	{
		// Label titre
		this.lblTitreConsentement = new JLabel();
		this.lblTitreConsentement.setText(WlSignerConstants.LBLTITRE_CONSENTEMENT);
		this.lblTitreConsentement.setFont(WlSignerGraphics.LABEL_TITLE_FONT);

		// Ligne Séparatrice
		this.titreSepConsentement = new JSeparator();
		this.titreSepConsentement.setForeground(WlSignerGraphics.SEPARATOR_COLOR);

		// CheckBox Autorisation signer les documents
		this.cbConsentement = new JCheckBox();
		// The action is built with the consent message and the main frame, and setAction
		// configures the checkbox from it.
		this.cbConsentement.setAction(new CheckConsentementAction(WlSignerConstants.CBMESSAGE_CONSENTEMENT, frmWlSigner));
		this.cbConsentement.setFont(WlSignerGraphics.LABEL_FONT);

		// Ajout des composants au container graphique
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.05;
		this.add(this.lblTitreConsentement, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.05;
		this.add(this.titreSepConsentement, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(10, 15, 0, 0);
		// weighty 1.0 against 0.05 for the title and separator rows gives the checkbox row almost
		// all spare height; the insets indent it 10 pixels down and 15 right.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;

		this.add(this.cbConsentement, gridBagConstraints);

	}

	public JCheckBox getCbConsentement()
	{
		return this.cbConsentement;
	}

	/**
	 * synchronized only serialises the scheduling: off the event thread the work is queued with
	 * invokeLater and runs after this method returns, so callers cannot assume the box is already
	 * cleared.
	 */
	public synchronized void cancelConsentement()
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{

				// setSelected changes the state without firing an action event, so
				// CheckConsentementAction is not run by this reset; the PIN field is emptied
				// before its area is hidden.
				cbConsentement.setSelected(false);
				frmWlSigner.getPanCodePIN().emptyPfCodePIN();
				frmWlSigner.getPanCodePIN().showPanCodePIN(false);
			}
		};

		if (SwingUtilities.isEventDispatchThread())
		{
			runnable.run();
		}
		else
		{
			SwingUtilities.invokeLater(runnable);
		}
	}

}
