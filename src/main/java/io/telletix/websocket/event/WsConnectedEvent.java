/*
 * Marker event for an established connection; it carries no data.
 */
package io.telletix.websocket.event;

public interface WsConnectedEvent extends WsEvent {

}
