/*
 * Mutable bytes-sent event: the array comes from the constructor or setMessage, and getMessage
 * returns that same reference without copying.
 */
package io.telletix.websocket.event.impl;

import io.telletix.websocket.event.WsBytesMessageSentEvent;

public class WsBytesMessageSentEventImpl implements WsBytesMessageSentEvent {

	private byte[] message;

	/**
	 * Leaves message null until setMessage is called.
	 */
	public WsBytesMessageSentEventImpl() {}

	public WsBytesMessageSentEventImpl(final byte[] message) {

		this.message = message;
	}

	public void setMessage(final byte[] message) {

		this.message = message;
	}

	@Override
	public byte[] getMessage() {

		return this.message;
	}

}
