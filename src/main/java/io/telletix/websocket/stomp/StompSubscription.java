package io.telletix.websocket.stomp;

import io.telletix.websocket.WsDestination;

/**
 * A subscription: its id and the destination it listens to.
 */
public class StompSubscription {

	private String id;
	private WsDestination destination;

	public void setId(final String id) {

		this.id = id;
	}

	public String getId() {

		return this.id;
	}

	public void setDestination(final WsDestination destination) {

		this.destination = destination;
	}

	public WsDestination getDestination() {

		return this.destination;
	}
}
