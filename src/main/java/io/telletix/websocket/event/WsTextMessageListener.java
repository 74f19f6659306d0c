/*
 * Callback that receives incoming text message events through onMessage.
 */
package io.telletix.websocket.event;

public interface WsTextMessageListener {

	void onMessage(WsTextMessageEvent event);
}
