/*
 * Builds a viewer with three views of one PDF: the rendered pages, the extracted plain text, and a
 * tree of its XMP metadata. The three view panels share one grid cell, and a row of buttons below
 * picks which one is visible. The constructor builds the three views, then the buttons, then shows
 * the PDF view. Each view* method hides the other panels and disables the button of the view it
 * shows. Text extraction runs on a background thread and hands its result back to the Swing
 * thread, while the metadata tree is filled during construction. goToDestinationTarget moves the
 * viewer through the shared controller.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import net.drarimex.wls.wlsigner.core.ExtractTextException;
import net.drarimex.wls.wlsigner.core.RetrieveMetadataException;
import net.drarimex.wls.wlsigner.core.bean.DocumentBean;
import net.drarimex.wls.wlsigner.graphics.action.DisplayMetadataAction;
import net.drarimex.wls.wlsigner.graphics.action.DisplayViewerPDFAction;
import net.drarimex.wls.wlsigner.graphics.action.DisplayViewerTextBrutAction;
import net.drarimex.wls.wlsigner.graphics.component.JSwingController;
import net.drarimex.wls.wlsigner.graphics.component.JSwingViewerBuilder;
import net.drarimex.wls.wlsigner.tools.WlSignerGraphics;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

import org.apache.jempbox.xmp.XMPSchema;
import org.icepdf.core.pobjects.Destination;
import org.icepdf.core.pobjects.LiteralStringObject;
import org.icepdf.core.util.Library;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.views.DocumentViewControllerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel de visualisation du PDF.<br>
 * Composé de 3 parties :
 * <ul>
 * <li>Viewer PDF</li>
 * <li>Texte brut</li>
 * <li>Métadonnées</li>
 * </ul>
 * 
 * 
 */
public class PanVisuDocumentPDF extends JPanel {

  /** Serial UID */
  private static final long serialVersionUID = -4893741769830168530L;

  /**
   * Dimension du panel de visualisation
   */
  private static Dimension dimensionPanelVisu = new Dimension(100, 50);

  /** Document */
  private DocumentBean documentBean = null;

  /** Bouton PDF */
  private JButton btnPDF;

  /** Bouton des Métadatas */
  private JButton btnMeta;

  /** Bouton du Texte */
  private JButton btnTexte;

  /** Panel viewer */
  private JPanel panelViewer = null;

  /** Panel de la vue des métadonnées */
  private JPanel panelMetadata = null;

  /** Panel de la vue du texte brut */
  private JPanel panelTextBrut = null;

  /** editor pane */
  private JEditorPane editorPane = null;

  /** Controleur utilisé dans la viewer */
  private SwingController controller;

  /**
   * Getter
   * 
   * @return the controller
   */
  public SwingController getController() {
    return controller;
  }

  /**
   * Constructeur
   * 
   * @param documentBean
   */
  public PanVisuDocumentPDF(DocumentBean documentBean) {
    // The second argument turns on double buffering for the panel.
    super(new GridBagLayout(), true);
    this.documentBean = documentBean;
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    // These same constraints (cell 0,0) are reused for all three view panels, so they overlap in
    // one cell and only the visible one is seen. Weighty 0.95 against 0.05 for the button row
    // gives the views almost all extra height.
    gridBagConstraints.weighty = 0.95;
    // panel de visualisation PDF
    buildPaneVisuPDF();
    // panel de visualisation du texte brut
    buildPaneVisuTextBrut();
    // panel de visualisation des métadonnées
    buildPaneVisuMetadata();
    // add
    add(panelMetadata, gridBagConstraints);
    add(panelViewer, gridBagConstraints);
    add(panelTextBrut, gridBagConstraints);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 0, 0, 0);
    gridBagConstraints.weighty = 0.05;
    // The buttons must exist before viewPaneVisuPDF runs, because it calls setEnabled on btnPDF,
    // btnTexte and btnMeta and would throw NullPointerException if they were still null.
    add(buildPaneButton(), gridBagConstraints);
    viewPaneVisuPDF();
  }

  // -- Methodes privees -- //

  /**
   * Panneau pour la visualisation du texte brut issu du PDF.
   */
  private void buildPaneVisuTextBrut() {

    // The null guard makes the build happen once, so a repeated call leaves the existing panel
    // untouched.
    if (panelTextBrut == null) {
      panelTextBrut = new JPanel(new BorderLayout());
      panelTextBrut.setPreferredSize(dimensionPanelVisu);
      // The editor pane is created in a task queued on the Swing event thread. Until that task
      // runs, editorPane is null and the panel is empty.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          editorPane = new JEditorPane();
          editorPane.setEditable(false);
          editorPane.setText("Chargement en cours, veuillez patienter...");
          // Affichage du texte brut du pdf
          JScrollPane editorScrollPane = new JScrollPane(editorPane);
          editorScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
          panelTextBrut.add(editorScrollPane, BorderLayout.CENTER);
          // Runnable extraction du texte
          Runnable threadExtractText = new Runnable() {
            @Override
            public void run() {

              // The empty default is overwritten on both paths: by the extracted text, or by a
              // fixed message when ExtractTextException is thrown.
              String result = "";
              try {
                // Extraction du texte
                result = documentBean.pdfToText();
              } catch (ExtractTextException e) {
                result = "Impossible d'extraire le texte du document.";
              }
              // On affecte les valeurs a l'editor dans le thread Swing.
              final String texte = result;
              // The text is set back on the Swing thread, since the extraction thread must not
              // touch the editor itself.
              SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  editorPane.setFont(WlSignerGraphics.FONT_ARIAL_TEXTE);
                  editorPane.setText(texte);
                  // Moving the caret to 0 makes the scroll pane show the start of the text.
                  editorPane.setCaretPosition(0);
                }
              });
            }
          };
          // Lancement du thread d'extraction du texte
          Thread thread = new Thread(threadExtractText);
          // Extraction runs on its own thread so a long document does not freeze the interface
          // while pdfToText works.
          thread.setPriority(Thread.NORM_PRIORITY);
          thread.start();
        }
      });
    }
  }

  /**
   * Panneau de visualisation PDF.
   * 
   */
  private void buildPaneVisuPDF() {
    if (panelViewer == null) {
      // build a controller
      controller = new JSwingController();
      // The builder and the viewer panel it produces share this controller. The same controller
      // later opens the document and handles goToDestinationTarget.
      JSwingViewerBuilder factory = new JSwingViewerBuilder(controller);
      // Use the factory to build a JPanel that is pre-configured
      // with a complete, active Viewer UI.
      JPanel panVisuPDF = factory.buildViewerPanel();
      // The viewer is given the same 200x100 minimum and preferred size, and the grid weights
      // stretch it beyond that.
      panVisuPDF.setMinimumSize(new Dimension(200, 100));
      panVisuPDF.setPreferredSize(new Dimension(200, 100));
      panelViewer = new JPanel(new BorderLayout());
      panelViewer.add(panVisuPDF, BorderLayout.CENTER);
      // Ouverture du document
      controller.openDocument(documentBean.getUrlDocumentLocal().getFile());
      // Mode de visualisation par defaut
      controller.setPageViewMode(DocumentViewControllerImpl.ONE_COLUMN_VIEW, false);
    }
  }

  /**
   * Panneau de visualisation des métadonnées.
   */
  private void buildPaneVisuMetadata() {

    // The guard builds the tree only once.
    if (panelMetadata == null) {

      panelMetadata = new JPanel(new BorderLayout());
      // création d'un arbre à partir des métadonnées -->
      DefaultMutableTreeNode top = new DefaultMutableTreeNode("Métadonnées");

      try {
        // Each schema whose element has attributes becomes a child of the root. Its label is the
        // attribute values joined with spaces, so values "a" and "b" give "a b " with a trailing
        // space. Schemas without attributes are skipped along with all their children.
        List<XMPSchema> listSchema = documentBean.getMetadata();
        Element schemaElement;
        for (XMPSchema schema : listSchema) {

          schemaElement = schema.getElement();
          if (schemaElement.hasAttributes()) {
            NamedNodeMap attributes = schemaElement.getAttributes();

            StringBuilder sbAttribut = new StringBuilder();

            for (int i = 0; i < attributes.getLength(); i++) {
              Node item = attributes.item(i);
              sbAttribut.append(item.getNodeValue()).append(" ");

            }

            DefaultMutableTreeNode noeudSchema = insereNoeud(top, sbAttribut.toString());

            NodeList childNodes = schemaElement.getChildNodes();

            for (int i = 0; i < childNodes.getLength(); i++) {
              Node item = childNodes.item(i);
              // Only element children become leaves, labelled "name:text". Text and comment nodes
              // between elements are skipped, and getTextContent joins all descendant text.
              if (item.getNodeType() == Node.ELEMENT_NODE) {
                insereNoeud(noeudSchema, item.getNodeName() + ":" + item.getTextContent());
              }
            }
          }
        }
      } catch (RetrieveMetadataException e) {
        // When the metadata cannot be read, the tree still shows the root with this message as a
        // leaf.
        insereNoeud(top, "Impossible de charger les métadonnées.");
      }

      DefaultTreeModel dtm = new DefaultTreeModel(top);
      JTree tree = new JTree(dtm);

      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      tree.setFont(WlSignerGraphics.FONT_COURIER_NEW_TEXT_FIXE);
      // Only leaf icons are removed; branch nodes keep the renderer's default icons.
      DefaultTreeCellRenderer rendererNoIcon = new DefaultTreeCellRenderer();
      rendererNoIcon.setLeafIcon(null);
      tree.setCellRenderer(rendererNoIcon);

      JScrollPane treeView = new JScrollPane(tree);
      panelMetadata.add(treeView, BorderLayout.CENTER);
      // This view shares the static 100x50 preferred size with the text view.
      panelMetadata.setPreferredSize(dimensionPanelVisu);

    }
  }

  /**
   * Adds a new node labelled with name at the end of parent's children and returns it, so callers
   * can nest further nodes under it.
   */
  private DefaultMutableTreeNode insereNoeud(DefaultMutableTreeNode parent, String name) {
    DefaultMutableTreeNode noeud = new DefaultMutableTreeNode(name);
    parent.add(noeud);
    return noeud;
  }

  // --- Methode d'affichage des differents panel --- //

  /**
   * Affichage du panel du texte brut du PDF.
   * 
   */
  public void viewPaneVisuTextBrut() {
    // Only panelMetadata and panelViewer are null-checked here; panelTextBrut and the buttons are
    // assumed to have been built by the constructor.
    if (panelMetadata != null) {
      panelMetadata.setVisible(false);
    }
    if (panelViewer != null) {
      panelViewer.setVisible(false);
    }
    panelTextBrut.setVisible(true);
    btnPDF.setEnabled(true);
    btnTexte.setEnabled(false);

    // The metadata button is enabled only when the bean reports metadata. viewPaneVisuPDF and
    // buildPaneButton apply the same rule.
    if (documentBean.isMetadataEmpty()) {
      btnMeta.setEnabled(false);
    } else {
      btnMeta.setEnabled(true);
    }
  }

  /**
   * Affichage du panel vue PDF.
   * 
   */
  public void viewPaneVisuPDF() {
    if (panelMetadata != null) {
      panelMetadata.setVisible(false);
    }
    if (panelTextBrut != null) {
      panelTextBrut.setVisible(false);
    }
    panelViewer.setVisible(true);
    btnPDF.setEnabled(false);
    btnTexte.setEnabled(true);

    if (documentBean.isMetadataEmpty()) {
      btnMeta.setEnabled(false);
    } else {
      btnMeta.setEnabled(true);
    }
  }

  /**
   * Affichage du panel des metadonnees du document.
   * 
   */
  public void viewPaneMetadata() {
    if (panelViewer != null) {
      panelViewer.setVisible(false);
    }
    if (panelTextBrut != null) {
      panelTextBrut.setVisible(false);
    }

    panelMetadata.setVisible(true);
    btnPDF.setEnabled(true);
    // Here the metadata button is simply disabled because its view is showing; isMetadataEmpty is
    // not checked.
    btnMeta.setEnabled(false);
    btnTexte.setEnabled(true);
  }

  /**
   * Construction du panel contenant les boutons de visualisation du panel correspondant (PDF, Texte, Métadonnées).
   * 
   * @return JPanel paneButton
   */
  private JPanel buildPaneButton() {
    // The three buttons go in columns 0, 1 and 2 in the order PDF, metadata, text.
    JPanel panel = new JPanel(new GridBagLayout());
    // Boutons
    btnMeta = new JButton(new DisplayMetadataAction(this, WlSignerConstants.BTNMETAVISUDOCUMENT));
    btnMeta.setFont(WlSignerGraphics.FONT_BUTTON);
    // The metadata button starts disabled when there is no metadata. viewPaneVisuPDF then
    // re-applies this rule at the end of construction.
    if (documentBean.isMetadataEmpty()) {
      btnMeta.setEnabled(false);
    }

    btnTexte = new JButton(new DisplayViewerTextBrutAction(this, WlSignerConstants.BTNTXTVISUDOCUMENT));
    // Fixer la taille du bouton texte
    btnTexte.setPreferredSize(btnMeta.getPreferredSize());
    btnTexte.setFont(WlSignerGraphics.FONT_BUTTON);

    btnPDF = new JButton(new DisplayViewerPDFAction(this, WlSignerConstants.BTNPDFVISUDOCUMENT));
    // Fixer la taille du bouton PDF
    btnPDF.setPreferredSize(btnMeta.getPreferredSize());
    btnPDF.setFont(WlSignerGraphics.FONT_BUTTON);
    // gestion des contraintes
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // REMAINDER makes each button the last cell in its column.
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
    // Weights of 0.1, 0.1 and 0.8 give the last column most of the spare width. With no fill and a
    // bottom-left anchor, the buttons stay at natural size, grouped to the left.
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 1.0;
    panel.add(btnPDF, gridBagConstraints);
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 1.0;
    panel.add(btnMeta, gridBagConstraints);
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    // REMAINDER width makes the text button the last cell of its row.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
    gridBagConstraints.weightx = 0.8;
    gridBagConstraints.weighty = 1.0;
    panel.add(btnTexte, gridBagConstraints);
    return panel;
  }

  /**
   * Redirige le viewer vers la destination du document
   * 
   * @param destination
   */
  public void goToDestinationTarget(final String destination) {

    // Navigation is queued on the Swing thread and uses the library of the document currently open
    // in the controller to resolve the name.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {

        // The string is wrapped as a PDF literal string so it can be looked up as a named
        // destination in that library.
        Library library = controller.getDocument().getPageTree().getLibrary();
        // convert the string to an icepdf library object
        Destination dest = new Destination(library, new LiteralStringObject(destination));

        // When the name resolves to no page reference, the view stays where it is.
        if (dest.getPageReference() != null) {
          controller.getDocumentViewController().setDestinationTarget(dest);
        }
      }
    });

  }
}
