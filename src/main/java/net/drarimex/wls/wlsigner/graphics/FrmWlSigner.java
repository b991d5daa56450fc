package net.drarimex.wls.wlsigner.graphics;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JFrame;

import net.drarimex.wls.wlsigner.constants.ButtonActionEnum;
import net.drarimex.wls.wlsigner.core.CertificateSmartCardAbsentException;
import net.drarimex.wls.wlsigner.core.SignatureController;
import net.drarimex.wls.wlsigner.graphics.action.FrmSignatureAction;
import net.drarimex.wls.wlsigner.graphics.action.FrmSignatureEvent;
import net.drarimex.wls.wlsigner.graphics.panel.PanAttributSignature;
import net.drarimex.wls.wlsigner.graphics.panel.PanButton;
import net.drarimex.wls.wlsigner.graphics.panel.PanCodePIN;
import net.drarimex.wls.wlsigner.graphics.panel.PanConsentement;
import net.drarimex.wls.wlsigner.graphics.panel.PanLinkListDocuments;
import net.drarimex.wls.wlsigner.graphics.panel.PanMain;
import net.drarimex.wls.wlsigner.graphics.panel.PanNavigation;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocument;
import net.drarimex.wls.wlsigner.graphics.panel.PanVisuDocumentPDF;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;
import net.drarimex.wls.wlsigner.tools.file.FileException;

/**
 * Cette classe représente la fenêtre principale de signature
 * 
 */
public class FrmWlSigner extends JFrame {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -3395845700353241006L;

	/**
	 * Set by the constructor, so it holds the last frame built and is null before any frame
	 * exists.
	 */
	private static FrmWlSigner instance;

	private int dividerSplitPanelPreference;

	private PanMain panMain;
	private PanNavigation panNavigation;
	private PanLinkListDocuments panLinkListDocuments;
	private PanAttributSignature panAttributSignature;
	private PanConsentement panConsentement;
	private PanCodePIN panCodePIN;
	private PanButton panButton;

	/**
	 * Volatile, so a splash screen set from another thread is seen by readers without locking.
	 */
	private volatile FrmSplashScreen frmSplashScreen = null;

	/**
	 * Applet exécutant l'application depuis un navigateur
	 */
	private JApplet jApplet = null;

	/**
	 * Récupère l'instance de la classe pour les méthodes statiques d'accès
	 * 
	 * @return : L'instance de la classe
	 */
	public static FrmWlSigner getInstance() {
		return instance;
	}

	public int getDividerSplitPanelPreference() {
		return dividerSplitPanelPreference;
	}

	public PanNavigation getPanNavigation() {
		return panNavigation;
	}
	/**
	 * Cette methode permet de libérer les ressources du visualiseur d'un document PDF
	 */
	public static void FreeViewer() {
		// Only a PDF viewer inside a PanVisuDocument detail panel has a document to close; any
		// other detail panel is left as is.
		if (getInstance().getPanMain().getPanListDocs().getPanDetailDocument()  != null && getInstance().getPanMain().getPanListDocs().getPanDetailDocument() instanceof PanVisuDocument) {
			PanVisuDocument panVisuDoc =(PanVisuDocument) getInstance().getPanMain().getPanListDocs().getPanDetailDocument();
			if (panVisuDoc.getPanVisu()  instanceof PanVisuDocumentPDF) {
				PanVisuDocumentPDF panPDF = (PanVisuDocumentPDF)panVisuDoc.getPanVisu();
				if (panPDF.getController() != null) {
					panPDF.getController().closeDocument();
				}
				
			}
		}
	}
	
	public FrmWlSigner(JApplet jApplet) throws FileException, CertificateSmartCardAbsentException {
		this.jApplet = jApplet;

		// Set before initFrame runs, so getInstance already returns this frame while the panels
		// are being built.
		instance = this;

		initFrame();
	}

	/**
	 * Methode Initialisant la fenêtre de signature
	 * 
	 * @throws CertificateSmartCardAbsentException
	 */
	public void initFrame() throws FileException, CertificateSmartCardAbsentException {

		long startTime = System.currentTimeMillis();
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
				"Chargement de la fenetre de signature");

		setTitle(WlSignerConstants.FRM_TITLE_WLSIGNER);
		
		Properties props;
		int x, y, largeur, hauteur;
		// All five values are parsed before any is applied. A missing file or key reaches parseInt
		// as null and throws, so a partial file is ignored as a whole and the defaults are used.
		try {
			props = loadLocationFrmWlsigner();
			x = Integer.parseInt((String) props.get("X.locationFrmWlSigner"));
			y = Integer.parseInt((String) props.get("Y.locationFrmWlSigner"));
			largeur = Integer.parseInt((String) props.get("Width.locationFrmWlSigner"));

			hauteur = Integer.parseInt((String) props.get("Height.locationFrmWlSigner"));
			dividerSplitPanelPreference = Integer.parseInt((String) props
					.get("Divider.locationFrmWlSigner"));
			setLocation(new Point(x, y));
			setSize(new Dimension(largeur, hauteur));
		} catch (Exception e) {
			setSize(new Dimension(800, 600));
			dividerSplitPanelPreference = 400;
			// Called after setSize so the centring uses the 800 by 600 default.
			setLocationRelativeTo(null);
		}
		setResizable(true);
		
        // Swing neither hides nor disposes the frame here; closing is left to the window
        // listeners, which closeFrame also calls directly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
        addWindowListener(new FrmSignatureAction());

		Container container = getContentPane();
		container.setLayout(new GridBagLayout());
		// This one constraints object is shared by the three add methods below. Each sets every
		// field it uses, and the layout copies the constraints on add, so later changes do not
		// move earlier panels.
		GridBagConstraints gridBagConstraintsMain = new GridBagConstraints();

		// Ajout du panel avec la liste des documents
		addPanMain(container, gridBagConstraintsMain);

		// Ajout du panel de navigation
		addPanNavigation(container, gridBagConstraintsMain);

		// Ajout du panel des boutons
		addPanPiedPage(container, gridBagConstraintsMain);

		// Initialisation des differents panels
		initPanel();

		// Ajout du bloc de selection documents
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// initPanel must have run: the blocks added here are only created there. They share a
		// second constraints object, and only this first call sets gridwidth, weights, anchor and
		// insets, so rows 1 to 3 inherit them.
		addPanSelectDocument(panMain.getPanSaisie(), gridBagConstraints);
		// Ajout du bloc d'attribution de signature
		addPanAttributSignature(panMain.getPanSaisie(), gridBagConstraints);
		// Ajout du bloc de consentement
		addPanConsentement(panMain.getPanSaisie(), gridBagConstraints);

		// Ajout du bloc de code pin
		addPanCodePIN(panMain.getPanSaisie(), gridBagConstraints);

		// Shown only after every panel is in place, so the first paint has the full layout.
		setVisible(true);
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG,
				"Temp d'initialisation de l'interface graphique : "
						+ (System.currentTimeMillis() - startTime) + " ms");
	}

	/**
	 * Ajout du panel panPiedPage
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraintsMain
	 *            : (GridBagConstraints)
	 */
	private void addPanPiedPage(Container container,
			GridBagConstraints gridBagConstraintsMain) {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.gridy = 2;
		gridBagConstraintsMain.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraintsMain.gridheight = 1;
		gridBagConstraintsMain.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsMain.anchor = GridBagConstraints.LAST_LINE_START;
		gridBagConstraintsMain.weightx = 1.0;
		gridBagConstraintsMain.weighty = 0.1;

		// Ajout du panel
		panButton = new PanButton(this);
		// Width 0 because fill HORIZONTAL stretches the panel to the frame width. Setting the
		// minimum to the preferred size keeps the 60 pixel height when the frame shrinks.
		panButton.setPreferredSize(new Dimension(0, 60));
		panButton.setMinimumSize(panButton.getPreferredSize());
		container.add(panButton, gridBagConstraintsMain);

	}

	/**
	 * Ajout du panel panNavigation
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraintsMain
	 *            : (GridBagConstraints)
	 */
	private void addPanNavigation(Container container,
			GridBagConstraints gridBagConstraintsMain) {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.gridy = 1;
		gridBagConstraintsMain.gridwidth = 1;
		gridBagConstraintsMain.gridheight = 1;
		gridBagConstraintsMain.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsMain.anchor = GridBagConstraints.LAST_LINE_START;
		gridBagConstraintsMain.weightx = 1.0;
		gridBagConstraintsMain.weighty = 0.1;

		// Ajout du panel
		panNavigation = new PanNavigation(panMain);
		container.add(panNavigation, gridBagConstraintsMain);

	}

	/**
	 * Ajout du panel panMain
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraintsMain
	 *            : (GridBagConstraints)
	 * @throws FileException
	 */
	private void addPanMain(Container container,
			GridBagConstraints gridBagConstraintsMain) throws FileException {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.gridy = 0;
		gridBagConstraintsMain.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraintsMain.gridheight = 1;
		gridBagConstraintsMain.fill = GridBagConstraints.BOTH;
		gridBagConstraintsMain.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraintsMain.weightx = 1.0;
		// Extra height is shared by weighty: 0.8 here, 0.1 for navigation and 0.1 for the buttons.
		// With 100 spare pixels that gives 80, 10 and 10.
		gridBagConstraintsMain.weighty = 0.8;

		panMain = new PanMain(this);
		container.add(panMain, gridBagConstraintsMain);

	}

	/**
	 * Methode Initialisant le panel de signature
	 * 
	 * @throws CertificateSmartCardAbsentException
	 */
	private void initPanel() throws FileException, CertificateSmartCardAbsentException {

		panLinkListDocuments = new PanLinkListDocuments(this);
		// Preferred width 0 here and below: the width comes from fill HORIZONTAL, only the heights
		// of 75, 250, 60 and 60 count.
		panLinkListDocuments.setPreferredSize(new Dimension(0, 75));
		panLinkListDocuments.setMinimumSize(panLinkListDocuments
				.getPreferredSize());

		panAttributSignature = new PanAttributSignature(this);
		panAttributSignature.setPreferredSize(new Dimension(0, 250));
		panAttributSignature.setMinimumSize(panAttributSignature
				.getPreferredSize());
		// The only block with a maximum size, so its height stays at 250 whatever space is free.
		panAttributSignature.setMaximumSize(panAttributSignature
				.getPreferredSize());

		panConsentement = new PanConsentement(this);
		panConsentement.setPreferredSize(new Dimension(0, 60));
		panConsentement.setMinimumSize(panConsentement.getPreferredSize());

		panCodePIN = new PanCodePIN(this);
		panCodePIN.setPreferredSize(new Dimension(0, 60));
		panCodePIN.setMinimumSize(panCodePIN.getPreferredSize());
		panCodePIN.showPanCodePIN(false);

	}

	/**
	 * Ajout du panel panSelectDocument
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraints
	 *            : (GridBagConstraints)
	 * @throws FileException
	 */
	private void addPanSelectDocument(Container container,
			GridBagConstraints gridBagConstraints) throws FileException {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.1;
		// 5 pixels above, 50 on the left and right. The rows below reuse these insets because the
		// shared constraints are not reset.
		gridBagConstraints.insets = new Insets(5, 50, 0, 50);

		// Ajout du panel
		container.add(panLinkListDocuments, gridBagConstraints);
	}

	/**
	 * Ajout du panel panAttributSignature
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraints
	 *            : (GridBagConstraints)
	 * @throws CertificateSmartCardAbsentException
	 */
	private void addPanAttributSignature(Container container,
			GridBagConstraints gridBagConstraints) throws CertificateSmartCardAbsentException {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		container.add(panAttributSignature, gridBagConstraints);
	}

	/**
	 * Ajout du panel panConsentement
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraints
	 *            : (GridBagConstraints)
	 */
	private void addPanConsentement(Container container,
			GridBagConstraints gridBagConstraints) {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		container.add(panConsentement, gridBagConstraints);
	}

	/**
	 * Ajout du panel panCodePIN
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraints
	 *            : (GridBagConstraints)
	 */
	private void addPanCodePIN(Container container,
			GridBagConstraints gridBagConstraints) {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		container.add(panCodePIN, gridBagConstraints);
	}

	/**
	 * Ajout du panel panButton
	 * 
	 * @param container
	 *            : container parent
	 * @param gridBagConstraints
	 *            : (GridBagConstraints)
	 */
	private void addPanButton(Container container,
			GridBagConstraints gridBagConstraints) {

		// Creation de la disposition des elements de la grille (GridBagLayout)
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		container.add(panButton, gridBagConstraints);
	}

	/**
	 * Gestion de la sortie des boutons de la fenetre
	 * 
	 * @param buttonActionEnum
	 *            : Type de sortie
	 */
	public void closeFrame(ButtonActionEnum buttonActionEnum) {
		// on stoppe le chargement des documents en classe metier
		SignatureController.getInstance().setStopLoadDocument();
		// Sauvegarde sur le disque de la localisation de la fenetre si elle a
		// ete
		// déplacée ou redimensionée
		saveLocationFrmWlSigner();
		// Notification de la fermeture aux listeners de la fenetre
		// Every registered listener gets its own event whose id is the id of the button action
		// that closed the frame.
		for (WindowListener wl : getWindowListeners()) {
			wl.windowClosing(new FrmSignatureEvent(this, buttonActionEnum
					.getId().intValue(), buttonActionEnum));

		}

	}

	/**
	 * Sauvegarde de la localisation, hauteur et largeur de la fenetre
	 * FrmWlSigner
	 */
	private void saveLocationFrmWlSigner() {
		// Called before the listeners are notified, while the frame still has its current
		// position, size and divider.
		Properties props = new Properties();
		OutputStream out;
		String fileLocation;

		props.setProperty("X.locationFrmWlSigner", String.valueOf(getLocation().x));
		props.setProperty("Y.locationFrmWlSigner", String.valueOf(getLocation().y));
		props.setProperty("Width.locationFrmWlSigner",
				String.valueOf(getWidth()));
		props.setProperty("Height.locationFrmWlSigner",
				String.valueOf(getHeight()));
		// getPanMain() must not be null here; the divider is read from the document split pane.
		props.setProperty("Divider.locationFrmWlSigner", String
				.valueOf(getPanMain().getPanListDocs().getSplitPaneDoc()
						.getDividerLocation()));
		try {
			fileLocation = System.getProperty("user.home");

			// This is the same path that loadLocationFrmWlsigner reads, so a saved layout is
			// restored on the next start.
			fileLocation += File.separator + "frmwlsigner.properties";

			out = new FileOutputStream(fileLocation);
			try (out) {
				props.store(out, "Localisation de la fenêtre de SIGNER ONE");
				out.flush();
			}
		} catch (Exception e) {
			WlSignerLog
					.log(
							WlSignerLog.WlSignerLogSeverityEnum.INFO,
							"Erreur lors de l'enregistrement des coordonnées de la fenetre "
									+ e);

		}
	}

	/**
	 * Methode qui charge les property de localisation de la fenetre
	 * FrmWlSigner
	 * 
	 * @return Properties
	 */
	private Properties loadLocationFrmWlsigner() {
		Properties props = null;
		String fileLocation;
		try {
			// Created before anything can throw, so the method never returns null. On failure the
			// result is empty or partly filled, and initFrame then falls back to the defaults.
			props = new Properties();

			fileLocation = System.getProperty("user.home");

			fileLocation += File.separator + "frmwlsigner.properties";

			try (FileInputStream in = new FileInputStream(fileLocation)) {
				props.load(in);
			}
		} catch (Exception e) {
			WlSignerLog
					.log(
							WlSignerLog.WlSignerLogSeverityEnum.INFO,
							"Erreur lors du chargement des coordonnées de la fenetre "
									+ e);

		}
		return props;
	}

	public PanMain getPanMain() {
		return panMain;
	}

	public PanAttributSignature getPanAttributSignature() {
		return panAttributSignature;
	}

	public PanLinkListDocuments getPanLinkListDocuments() {
		return panLinkListDocuments;
	}

	public PanConsentement getPanConsentement() {
		return panConsentement;
	}

	public PanCodePIN getPanCodePIN() {
		return panCodePIN;
	}

	public PanButton getPanButton() {
		return panButton;
	}

	public FrmSplashScreen getFrmSplashScreen() {
		return frmSplashScreen;
	}

	public void setFrmSplashScreen(FrmSplashScreen frmSplashScreen) {
		this.frmSplashScreen = frmSplashScreen;
	}

	public JApplet getJApplet() {
		return jApplet;
	}

}
