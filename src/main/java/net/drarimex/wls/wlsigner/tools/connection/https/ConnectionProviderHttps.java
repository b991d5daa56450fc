/*
 * Factory that returns a new, unconnected ConnectionHttps on each call, so each connection has its
 * own pkcs11 provider field.
 */
package net.drarimex.wls.wlsigner.tools.connection.https;

import net.drarimex.wls.wlsigner.tools.connection.Connection;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionProvider;

public class ConnectionProviderHttps implements ConnectionProvider {

	@Override
	public Connection newConnection() {
		return new ConnectionHttps();
	}

}
