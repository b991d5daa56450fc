/*
 * Fills a JTextPane with a file's contents in one of three ways: line by line with the platform
 * default charset, through the pane's own read with that same charset, or decoded as UTF-8. Each
 * method returns the pane it was given and closes its reader.
 */
package net.drarimex.wls.wlsigner.editor.load;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JTextPane;

public class LoadDocumentImpl implements LoadDocument {

    @Override
    public JTextPane loadText(JTextPane textPane, String fileOpen) throws IOException {
        BufferedReader bufIn = new BufferedReader(new FileReader(fileOpen));
        String line = null;
        StringBuilder sb = new StringBuilder();
        try (bufIn) {
            // readLine strips each line terminator and a \n is appended in its place, so CRLF
            // becomes \n and the last line always ends with one.
            while((line = bufIn.readLine()) != null)
                sb.append(line + "\n");
        }
        textPane.setText(String.valueOf(sb));
        return textPane;
    }

    @Override
    public JTextPane loadReader(JTextPane textPane, String fileOpen) throws IOException {
        BufferedReader bufIn = new BufferedReader(new FileReader(fileOpen));
        try (bufIn) {
            textPane.read(bufIn, null);
        }
        return textPane;
    }

    @Override
    public JTextPane loadInputStream(JTextPane textPane, String fileOpen) throws IOException {
        InputStreamReader in = new InputStreamReader(new BufferedInputStream(new FileInputStream(fileOpen)), "UTF-8");
        try (in) {
            textPane.read(in, "UTF-8");
        }
        return textPane;
    }
}
