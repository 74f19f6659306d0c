/*
 * Holds the target of a connection; the Netty connection dials the URI's host on getPort(), so
 * host has no reader here.
 */
package io.telletix.websocket.connection;

import java.net.URI;

/**
 * Where a connection goes.
 */
public class WsConnectionMetadata {

	private String host;
	private int port;
	private URI uri;

	public void setHost(final String host) {

		this.host = host;
	}

	public void setPort(final int port) {

		this.port = port;
	}

	public int getPort() {

		return this.port;
	}

	public void setUri(final URI uri) {

		this.uri = uri;
	}

	public URI getUri() {

		return this.uri;
	}
}
