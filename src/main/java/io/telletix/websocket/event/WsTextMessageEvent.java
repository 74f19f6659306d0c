/*
 * Event carrying a received text message as a String.
 */
package io.telletix.websocket.event;

public interface WsTextMessageEvent extends WsEvent {

	String getMessage();
}
