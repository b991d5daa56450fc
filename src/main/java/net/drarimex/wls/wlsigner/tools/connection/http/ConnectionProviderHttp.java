/*
 * Factory that returns a new, unconnected ConnectionHttp on each call, reaching its protected
 * constructor from the same package.
 */
package net.drarimex.wls.wlsigner.tools.connection.http;

import net.drarimex.wls.wlsigner.tools.connection.Connection;
import net.drarimex.wls.wlsigner.tools.connection.ConnectionProvider;

public class ConnectionProviderHttp implements ConnectionProvider {

	@Override
	public Connection newConnection() {
		return new ConnectionHttp();
	}

}
