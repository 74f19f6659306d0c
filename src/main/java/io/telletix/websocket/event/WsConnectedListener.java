/*
 * Callback that receives connected events through onConnect.
 */
package io.telletix.websocket.event;

public interface WsConnectedListener {

	void onConnect(WsConnectedEvent event);
}
