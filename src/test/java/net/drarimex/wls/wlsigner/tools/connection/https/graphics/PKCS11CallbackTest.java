/*
 * Tests how PKCS11Callback fills a PasswordCallback. A PIN given to the constructor is used
 * directly, while a null PIN makes it open the PIN entry dialog and wait. In the dialog cases,
 * handle runs on another thread through CompletableFuture, the test finds the dialog with
 * waitForWindow and acts on it, then waits up to ten seconds for handle to end. Validating must
 * set the typed PIN, and cancelling must make handle fail.
 */
package net.drarimex.wls.wlsigner.tools.connection.https.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.PasswordCallback;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.connection.https.graphics.panel.PanSaisiePIN;

class PKCS11CallbackTest {

	@Test
	void givenPasswordIsUsedWithoutDialog() throws Exception {
		PasswordCallback callback = new PasswordCallback("PIN", false);
		new PKCS11Callback("4321".toCharArray()).handle(new Callback[] { callback });
		assertArrayEquals("4321".toCharArray(), callback.getPassword());
	}

	@Test
	void typedPinIsSetByValidateAction() throws Exception {
		PasswordCallback callback = new PasswordCallback("PIN", false);
		CompletableFuture<Void> handled = CompletableFuture.runAsync(() -> handle(callback));
		PanSaisiePIN panel = SwingTestHelper.waitForWindow(FrmDlgSaisiePIN.class).getPanCodePIN();
		// Valider starts disabled while the PIN field is empty.
		assertFalse(panel.getValidateButton().isEnabled());

		// Saisie puis relâchement de touche, que les écouteurs du champ (CodePinKeyListener)
		// attendent pour activer Valider ; remis directement, sans dépendre du focus.
		JPasswordField field = panel.getPfCodePIN();
		SwingUtilities.invokeAndWait(() -> {
			field.setText("1234");
			KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_4, '4');
			for (KeyListener listener : field.getKeyListeners()) {
				listener.keyReleased(released);
			}
		});
		SwingTestHelper.waitUntil(panel.getValidateButton()::isEnabled, "Valider reste inactif");
		// handle only returns after this click closes the dialog, so the get below would time out
		// if the click never took effect.
		SwingUtilities.invokeAndWait(panel.getValidateButton()::doClick);

		handled.get(10, TimeUnit.SECONDS);
		assertArrayEquals("1234".toCharArray(), callback.getPassword());
	}

	@Test
	void cancelledDialogFailsTheCallback() throws Exception {
		PasswordCallback callback = new PasswordCallback("PIN", false);
		CompletableFuture<Void> handled = CompletableFuture.runAsync(() -> handle(callback));
		FrmDlgSaisiePIN dialog = SwingTestHelper.waitForWindow(FrmDlgSaisiePIN.class);
		SwingTestHelper.click(dialog.getContentPane(), "Annuler");

		ExecutionException e = assertThrows(ExecutionException.class, () -> handled.get(10, TimeUnit.SECONDS));
		// get gives the IllegalStateException thrown by handle below, whose own cause is the
		// IOException the callback raised on cancel.
		assertInstanceOf(IOException.class, e.getCause().getCause());
	}

	/**
	 * Wraps checked exceptions so handle can run inside runAsync; the original exception stays as
	 * the cause.
	 */
	private static void handle(PasswordCallback callback) {
		try {
			new PKCS11Callback(null).handle(new Callback[] { callback });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
