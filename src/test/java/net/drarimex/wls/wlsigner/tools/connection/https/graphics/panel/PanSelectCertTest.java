/*
 * Opens the alias selection dialog with two aliases, checks that the combo box lists them in
 * order, selects the second, presses Valider and waits until getAlias has returned it.
 */
package net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.FrmDlgSelectCert;

class PanSelectCertTest {

	@Test
	void listsAliasesAndReturnsTheChosenOne() throws Exception {
		// The value changes only after the constructor returns and getAlias is read; the start
		// value matches no alias, so the wait fails unless user2 comes back.
		AtomicReference<String> chosen = new AtomicReference<String>("non fermé");
		SwingUtilities.invokeLater(() -> chosen.set(new FrmDlgSelectCert(null, Arrays.asList("user1", "user2")).getAlias()));
		PanSelectCert panel = SwingTestHelper.waitForWindow(FrmDlgSelectCert.class).getPanSelect();

		JComboBox<String> combo = panel.getCbAlias();
		assertEquals(2, combo.getItemCount());
		assertEquals("user1", combo.getItemAt(0));
		assertEquals("user2", combo.getItemAt(1));

		SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("user2"));
		SwingTestHelper.click(panel, "Valider");
		SwingTestHelper.waitUntil(() -> "user2".equals(chosen.get()), "alias non retenu : " + chosen.get());
	}
}
