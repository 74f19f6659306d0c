/*
 * Event carrying a binary message as a byte array.
 */
package io.telletix.websocket.event;

public interface WsBytesMessageEvent extends WsEvent {

	byte[] getMessage();
}
