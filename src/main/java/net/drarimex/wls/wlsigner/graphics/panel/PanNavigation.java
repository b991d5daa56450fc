/*
 * Builds a fixed-height bar with a back button at the left edge and a forward button at the right
 * edge. Each button is bound to an action that receives the main panel, so the actions can work on
 * that panel. The getters let other code enable or disable the buttons, which then show their
 * greyed icons. Icons are read from the classpath under image/, so those files must be packaged
 * with the application.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.drarimex.wls.wlsigner.graphics.action.DisplayPanDocumentsAction;
import net.drarimex.wls.wlsigner.graphics.action.DisplayPanSuivantAction;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.component.WlSignerButton;

/**
 * Gestion du panel de navigation.
 */
public class PanNavigation extends JPanel {

    /** serialVersionUID. */
    private static final long serialVersionUID = 434804841073635599L;

    /** leftButton. */
    private WlSignerButton leftButton;

    /** rightButton. */
    private WlSignerButton rightButton;

    /** panMain. */
    private PanMain panMain;

    /**
     * Constructor.
     * 
     * @param panMain
     *            panel principal
     */
    public PanNavigation(PanMain panMain) {
        // Double-buffered panel.
        super(true);
        WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.INFO,
                "Affichage des boutons de navigation.");
        setLayout(new GridBagLayout());
        // panMain must be set before buildPanelNavigation, since both actions are built with it.
        this.panMain = panMain;
        buildPanelNavigation();
    }

    /**
     * Getter of leftButton.
     * 
     * @return WlSignerButton leftButton.
     */
    public WlSignerButton getLeftButton() {
        return leftButton;
    }

    /**
     * Getter of rightButton.
     * 
     * @return WlSignerButton rightButton.
     */
    public WlSignerButton getRightButton() {
        return rightButton;
    }

    /**
     * Add Left and right button on panel.
     */
    private void buildPanelNavigation() {

        // Dimension
        setPreferredSize(new Dimension(800, 35));
        // The bar keeps 800x35 as its minimum, so it does not collapse when the window shrinks.
        setMinimumSize(getPreferredSize());

        // load le bouton retour
        final ImageIcon imgLeft = new ImageIcon(getClass().getClassLoader()
                .getResource("image/left.png"));

        // The back button's action is built with the main panel, and its icon is applied after
        // construction.
        leftButton = new WlSignerButton(new DisplayPanDocumentsAction(panMain));

        leftButton.setIcon(imgLeft);

        final ImageIcon imgLeftDisable = new ImageIcon(getClass()
                .getClassLoader().getResource("image/disable_left_small.png"));
        // This icon replaces the normal one while the button is disabled.
        leftButton.setDisabledIcon(imgLeftDisable);
        leftButton.setFocusPainted(false);
        leftButton.setBorderPainted(false);
        // Turning off the focus ring, border and background leaves only the icon visible.
        leftButton.setContentAreaFilled(false);

        // Dimension bouton
        leftButton.setPreferredSize(new Dimension(80, 30));
        // Minimum and maximum equal the preferred 80x30, fixing the button size in the grid.
        leftButton.setMinimumSize(leftButton.getPreferredSize());
        leftButton.setMaximumSize(leftButton.getPreferredSize());

        // placement du bouton 'left'
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        // Each button takes half of the spare width. With LINE_START here and LINE_END for the
        // right button, the two are pushed to opposite ends of the bar.
        gbc.weightx = 0.5;
        add(leftButton, gbc);

        // load le bouton validation
        final ImageIcon imgRight = new ImageIcon(getClass().getClassLoader()
                .getResource("image/right.png"));
        // The forward button is bound to its own action, built with the same main panel.
        rightButton = new WlSignerButton(new DisplayPanSuivantAction(panMain));

        // Icone du bouton desactive
        final ImageIcon imgRightDisable = new ImageIcon(getClass()
                .getClassLoader().getResource("image/disable_right_small.png"));
        rightButton.setDisabledIcon(imgRightDisable);
        // Set-up mirrors the back button; setting the disabled icon before the normal one changes
        // nothing.
        rightButton.setIcon(imgRight);
        rightButton.setFocusPainted(false);
        rightButton.setBorderPainted(false);
        rightButton.setContentAreaFilled(false);

        // Dimension bouton
        rightButton.setPreferredSize(new Dimension(80, 30));
        rightButton.setMinimumSize(rightButton.getPreferredSize());
        rightButton.setMaximumSize(rightButton.getPreferredSize());

        // placement du bouton 'right'
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        // REMAINDER makes column 1 the last column of the only row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.weightx = 0.5;
        add(rightButton, gbc);
    }
}
