/*
 * Shows a small borderless window, centred on screen, with an animated loader image above a
 * loading message. splash() builds the content through loadLoader() and then shows the window. The
 * two other loaders instead put a single GIF from the class path in the centre of the content pane
 * and size the window to it.
 */
package net.drarimex.wls.wlsigner.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;

/**
 * Cette classe représente la fenêtre modal de chargement des composants Applet
 */
public final class FrmSplashScreenStart extends JWindow {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 981489572734543957L;

	public void splash(){
		loadLoader();
		// Runs after loadLoader() because centring uses the window's current 250x75 size.
		setLocationRelativeTo(null);
		this.setVisible(true);
	}

	@SuppressWarnings("unused")
	protected void loadsplashscreenRed(){
		JLabel imgWait = new JLabel();
		ImageIcon image = new ImageIcon(this.getClass().getClassLoader().getResource("image/splashscreen2.gif"));
		imgWait.setText(null);
		imgWait.setIcon(image);
		getContentPane().add(imgWait,BorderLayout.CENTER);
		// pack() resizes the window to the image's preferred size.
		pack();
	}

	protected void loadsplashscreenGray(){
		JLabel imgWait = new JLabel();
		ImageIcon image = new ImageIcon(this.getClass().getClassLoader().getResource("image/splashscreen_gris.gif"));
		imgWait.setText(null);
		imgWait.setIcon(image);
		getContentPane().add(imgWait,BorderLayout.CENTER);
		pack();
	}

	protected void loadLoader(){

		// No pack() follows, so the window keeps this fixed size even if its contents would prefer
		// another.
		this.setSize(new Dimension(250,75));
		this.setLayout(new BorderLayout());

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setSize(this.getSize());

		// Logo du loader
		JLabel imgWait = new JLabel();
		ImageIcon image = new ImageIcon(this.getClass().getClassLoader().getResource("image/loader.gif"));
		imgWait.setText(null);
		imgWait.setIcon(image);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx       = 0;
		gbc.gridy       = 0;
		gbc.gridheight  = 1;
		// REMAINDER ends row 0 after the image, so the message sits alone on row 1 below it.
		gbc.gridwidth   = GridBagConstraints.REMAINDER;
		gbc.anchor      = GridBagConstraints.CENTER;
		gbc.insets      = new Insets(0, 0, 0, 0);
		panel.add(imgWait, gbc);

		// Message
		JLabel lblMessage = new JLabel("Chargement en cours...");
		lblMessage.setFont(WlSignerGraphics.LABEL_FONT_LITTLE);
		gbc.gridx       = 0;
		gbc.gridy       = 1;
		gbc.gridheight  = 1;
		gbc.gridwidth   = 1;
		gbc.anchor      = GridBagConstraints.CENTER;
		gbc.insets      = new Insets(0, 0, 0, 0);
		panel.add(lblMessage, gbc);

		add(panel, BorderLayout.CENTER);

	}
}
