/*
 * Event reporting a binary message that was sent, as bytes.
 */
package io.telletix.websocket.event;

public interface WsBytesMessageSentEvent extends WsEvent {

	byte[] getMessage();
}
