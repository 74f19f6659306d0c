/*
 * Mutable failure event holding one Throwable, set by the constructor or setError; the no-argument
 * constructor leaves it null.
 */
package io.telletix.websocket.event.impl;

import io.telletix.websocket.event.WsFailureEvent;

public class WsFailureEventImpl implements WsFailureEvent {

	private Throwable error;

	public WsFailureEventImpl() {}

	public WsFailureEventImpl(final Throwable error) {

		this.error = error;
	}

	public void setError(final Throwable error) {

		this.error = error;
	}

	@Override
	public Throwable getError() {

		return this.error;
	}
}
