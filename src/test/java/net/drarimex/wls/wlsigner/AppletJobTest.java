package net.drarimex.wls.wlsigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import net.drarimex.wls.wlsigner.graphics.FrmWlSigner;
import net.drarimex.wls.wlsigner.graphics.SwingTestHelper;
import net.drarimex.wls.wlsigner.tools.constants.WlSignerConstants;

/**
 * Applet : WlSignerApplet dans une page (AppletStub et AppletContext faits ici) ; sans
 * crcparam le lancement échoue sur un message, avec ses paramètres la fenêtre s'ouvre et la fin
 * appelle wlsoCallBack dans la page sans terminer la JVM.
 */
@SuppressWarnings("removal")
class AppletJobTest {

	@Test
	void appletLanceeParSaPageQuiRecoitWlsoCallBack() throws Exception {
		JobSupport.startServer();
		String[] args = JobSupport.paramArgs("param.properties");
		Map<String, String> parameters = new HashMap<String, String>(Map.of("urlparam", args[1], "P11Lib", JobSupport.P11LIB));
		List<String> calls = new CopyOnWriteArrayList<String>();
		Object page = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AppletStub.class, AppletContext.class },
				(proxy, method, arguments) -> switch (method.getName()) {
				case "getParameter" -> parameters.get(arguments[0]);
				case "getAppletContext" -> proxy;
				case "isActive" -> true;
				case "showDocument" -> calls.add(arguments[0].toString());
				default -> null;
				});
		WlSignerApplet applet = new WlSignerApplet();
		applet.setStub((AppletStub) page);

		// Sans crcparam : message d'erreur (modal, sur le fil de start), aucune fenêtre
		applet.init();
		CompletableFuture<Void> start = CompletableFuture.runAsync(applet::start);
		JDialog error = SwingTestHelper.waitForDialog("Erreur");
		assertTrue(SwingTestHelper.find(error.getContentPane(), JLabel.class).stream().anyMatch(
				label -> label.getText().contains(WlSignerConstants.MESSAGE_ERROR_NONE_PARAMETER.split("\n")[0])));
		SwingTestHelper.click(error.getContentPane(), "Ok");
		start.get(10, TimeUnit.SECONDS);
		applet.stop();
		assertNull(FrmWlSigner.getInstance());

		// Page rechargée avec ses paramètres
		parameters.put("crcparam", args[3]);
		applet.init();
		applet.start();
		JobSupport.waitForDocuments(4);
		JobSupport.cancel();
		SwingTestHelper.waitUntil(() -> !calls.isEmpty(), "wlsoCallBack non appelée");
		assertEquals(List.of("javascript:wlsoCallBack()"), calls);
		assertNull(JobSupport.exitStatus);
	}
}
