/*
 * Event wrapping the Throwable that describes a failure.
 */
package io.telletix.websocket.event;

public interface WsFailureEvent extends WsEvent {

	Throwable getError();
}
