package io.telletix.websocket.event;

/**
 * Base type for an event.
 */
public interface WsEvent {

}
