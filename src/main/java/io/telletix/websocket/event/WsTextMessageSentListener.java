/*
 * Callback for sent-text events; the runner echoes the sent message.
 */
package io.telletix.websocket.event;

public interface WsTextMessageSentListener {

	void onSent(WsTextMessageSentEvent event);
}
