/*
 * Callback for disconnection events; the runner prints them as reason:status.
 */
package io.telletix.websocket.event;

public interface WsDisconnectedListener {

	void onDisconnected(WsDisconnectedEvent event);
}
