/*
 * Callback for failure events; the runner prints the contained error.
 */
package io.telletix.websocket.event;

public interface WsFailureListener {

	void onFailure(WsFailureEvent event);
}
