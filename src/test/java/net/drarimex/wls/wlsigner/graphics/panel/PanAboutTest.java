/*
 * Opens the About dialog on the Swing event thread, checks that its labels show the program title
 * and a line starting with "Version ", then presses the close button and waits for the dialog to
 * end.
 */
package net.drarimex.wls.wlsigner.graphics.panel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.graphics.FrmDlgAbout;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

class PanAboutTest {

	@Test
	void aboutShowsNameAndVersionAndClosesOnButton() throws Exception {
		AtomicBoolean closed = new AtomicBoolean();
		// closed is set only once the constructor has returned, so waiting on it after the click,
		// then checking isDisplayable, shows that the close button ended the dialog.
		SwingUtilities.invokeLater(() -> {
			new FrmDlgAbout(null);
			closed.set(true);
		});
		FrmDlgAbout dialog = SwingTestHelper.waitForWindow(FrmDlgAbout.class);

		List<JLabel> labels = SwingTestHelper.find(dialog.getContentPane(), JLabel.class);
		assertTrue(labels.stream().anyMatch(l -> l.getText().contains(WlSignerConstants.FRM_TITLE_WLSIGNER)));
		assertTrue(labels.stream().anyMatch(l -> l.getText().startsWith("Version ")));

		SwingTestHelper.click(dialog.getContentPane(), WlSignerConstants.BTNCLOSE);
		SwingTestHelper.waitUntil(closed::get, "la boite ne s'est pas fermée");
		assertFalse(dialog.isDisplayable());
	}
}
