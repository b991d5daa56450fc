/*
 * Text pane for XML with automatic indentation. The constructor installs XmlEditorKit for
 * text/xml, switches to that content type and adds a key listener. On a plain Enter with no
 * selection, the listener swallows the key press, and on release it inserts a line break followed
 * by the current line's leading spaces and tabs.
 */
package net.drarimex.wls.wlsigner.editor.xml;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

public class XmlTextPane extends JTextPane {

    private static final long serialVersionUID = -2609877912075946082L;

    public XmlTextPane() {
        super();
        // The kit must be registered before setContentType, because setContentType looks up the
        // kit for that type.
        setEditorKitForContentType("text/xml", new XmlEditorKit());
        setContentType("text/xml");
        addKeyListener(new IndentKeyListener());
    }

    /**
     * Permet d'indenter le flux après un retour chariot
     * 
     */
    private class IndentKeyListener implements KeyListener {

        private final Character newLine = '\n';
        /**
         * Set on press and read on release, so only an Enter accepted in keyPressed triggers
         * indentation.
         */
        private boolean enterFlag;

        @Override
        public void keyPressed(KeyEvent e) {
            enterFlag = false;
            if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getModifiers() == 0)
                    && (getSelectionStart() == getSelectionEnd())) {
                enterFlag = true;
                // Consuming the press stops the component's own Enter binding from also inserting
                // a break.
                e.consume();
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
        }

        @Override
        public void keyReleased(KeyEvent e) {
            if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getModifiers() == 0) && enterFlag) {
                e.consume();
                int begin;
                int end;
                String allText = getText();
                int caretPosition = getCaretPosition();
                try {
                    // When the caret sits just before a line's \n, stepping back keeps lastIndexOf
                    // from finding that same \n. At the end of the text, charAt throws and the
                    // position is kept.
                    if (allText.charAt(caretPosition) == newLine) {
                        caretPosition--;
                    }
                }
                catch (IndexOutOfBoundsException ex) {
                    // Do nothing
                }
                // Start of the caret's line: one past the previous \n, or 0 when there is none,
                // since -1 + 1 = 0. If begin equals the text length, as in an empty pane, charAt
                // throws and a bare break is inserted.
                begin = allText.lastIndexOf((int) newLine, caretPosition) + 1;
                end = begin;
                try {
                    if (allText.charAt(begin) == newLine) {
                        // current cursor line empty, add just newLine char
                        getDocument().insertString(getCaretPosition(), newLine.toString(), null);
                        return;
                    }
                }
                catch (IndexOutOfBoundsException ex) {
                    try {
                        // current cursor line empty, add just newLine char
                        getDocument().insertString(getCaretPosition(), newLine.toString(), null);
                    }
                    catch (BadLocationException ex1) {
                        // Do nothing
                    }
                    return;
                }
                catch (BadLocationException ex) {
                    return;
                }
                try {
                    while (end < allText.length()) {
                        // Collects leading spaces and tabs but stops at \n. For a line of four
                        // spaces followed by <a>, end - begin is 4, so a break plus four spaces is
                        // inserted.
                        if (Character.isWhitespace(allText.charAt(end)) && (allText.charAt(end) != newLine)) {
                            end++;
                        }
                        else {
                            break;
                        }
                    }
                    if (end > begin) {
                        // add newLine char and indent spaces
                        getDocument().insertString(getCaretPosition(), newLine + allText.substring(begin, end), null);
                    }
                    else {
                        // add just newLine char
                        getDocument().insertString(getCaretPosition(), newLine.toString(), null);
                    }
                }
                catch (BadLocationException ex) {
                    // Do nothing
                }
            }
        }
    }
}
