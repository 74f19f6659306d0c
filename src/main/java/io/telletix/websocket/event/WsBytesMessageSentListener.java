/*
 * Callback that receives binary-message-sent events through onSent.
 */
package io.telletix.websocket.event;

public interface WsBytesMessageSentListener {

	void onSent(WsBytesMessageSentEvent event);
}
