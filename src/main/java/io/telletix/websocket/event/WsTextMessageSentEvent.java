/*
 * Event reporting a text message that was sent, as a String.
 */
package io.telletix.websocket.event;

public interface WsTextMessageSentEvent extends WsEvent {

	String getMessage();
}
