/*
 * Callback that receives binary message events through onMessage.
 */
package io.telletix.websocket.event;

public interface WsBytesMessageListener {

	void onMessage(WsBytesMessageEvent event);
}
