/*
 * Handles the "select all" checkbox over the document list. It records the checkbox state, then on
 * the event thread applies that state to every enabled document checkbox and fires each one's own
 * action, so per-document updates run as if the user had clicked it. When no enabled checkbox
 * exists, the "all" box is unticked again and an error message is shown. Events whose source is
 * not a JCheckBox are ignored.
 */
package net.drarimex.wls.wlsigner.graphics.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import net.drarimex.wls.wlsigner.graphics.panel.PanSelectDocument;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.WlSignerOptionPane;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * gestion du clic sur tous les checkbox.
 */
public class CheckAllDocumentAction extends AbstractAction {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 7520995654402524346L;

    /** lien avec le panel des documents a sélectionner. */
    private PanSelectDocument panSelectDocument;

    /** Etat du chechbox. */
    private boolean selected;

    /**
     * constructeur.
     * 
     * @param name
     *            nom.
     * @param panSelectDocument
     *            lien avec le panel document.
     */
    public CheckAllDocumentAction(final String name, final PanSelectDocument panSelectDocument) {
        super(name);

        this.panSelectDocument = panSelectDocument;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) actionEvent.getSource();
            // The state goes into a field because the queued runnable reads it later; a second
            // click before the runnable runs overwrites it.
            this.selected = checkBox.isSelected();
            SwingUtilities.invokeLater(
                    new Runnable() {

                        @Override
                        public void run() {
                            // Despite its name, this flag means "at least one enabled document
                            // checkbox was found", not a tick state.
                            boolean isSelected = false;
                            for (JCheckBox jcheckBox : panSelectDocument.getListCheckBox()) {
                                // Disabled checkboxes are skipped and keep whatever state they
                                // already had.
                                if (jcheckBox.isEnabled()) {
                                    isSelected = true;
                                    jcheckBox.setSelected(CheckAllDocumentAction.this.selected);
                                    // setSelected alone fires no ActionEvent, so each checkbox's
                                    // action is called directly with a synthetic event whose
                                    // source is that checkbox, letting the action read the new
                                    // state.
                                    Action action = jcheckBox.getAction();
                                    action.actionPerformed(
                                            new ActionEvent(jcheckBox, 0, jcheckBox
                                                    .getActionCommand())
                                            );
                                }
                            }
                            // Selection au moins d'un document.
                            if (!isSelected) {
                                // isSelected is false here, so this unticks the "all" box the user
                                // just ticked.
                                CheckAllDocumentAction.this.panSelectDocument.getCbTous()
                                        .setSelected(
                                                isSelected);
                                WlSignerOptionPane.showMessageDialog(panSelectDocument.getFrmWlSigner(),
                                        WlSignerConstants.MESSAGE_ERROR_SELECTED_DOCUMENTS
                                        );
                            }
                        }
                    }
                    );
        }
    }
}
