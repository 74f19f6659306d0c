package io.telletix.websocket.event.impl;

import io.telletix.websocket.event.WsDisconnectedEvent;

/**
 * Disconnect event with the reason and status of the close frame.
 */
public class WsDisconnectedEventImpl implements WsDisconnectedEvent {

	private final String reason;
	private final int status;

	public WsDisconnectedEventImpl(final String reason, final int status) {

		this.reason = reason;
		this.status = status;
	}

	@Override
	public String getReason() {

		return this.reason;
	}

	@Override
	public int getStatus() {

		return this.status;
	}
}
