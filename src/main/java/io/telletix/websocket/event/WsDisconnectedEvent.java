/*
 * Disconnection event giving a text reason and an integer status.
 */
package io.telletix.websocket.event;

public interface WsDisconnectedEvent extends WsEvent {

	String getReason();

	int getStatus();
}
