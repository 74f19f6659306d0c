/*
 * Lifecycle stages of a connection; toString returns the constant name, such as CONNECTED.
 */
package io.telletix.websocket.connection;

public enum WsConnectionState {

	INITIAL,
	CONNECTING,
	CONNECTED,
	STOPPED,
	DISCONNECTING,
	DISCONNECTED;

	@Override
	public String toString() {

		return this.name();
	}
}
