/*
 * Holds the settings one connection reads: whether to speak STOMP, the login, where to connect,
 * and the listeners the Netty connection calls from its event-loop thread. Every listener starts
 * as a no-op, so a caller only sets the ones it needs.
 */
package io.telletix.websocket.connection;

import io.telletix.websocket.event.WsBytesMessageListener;
import io.telletix.websocket.event.WsBytesMessageSentListener;
import io.telletix.websocket.event.WsConnectedListener;
import io.telletix.websocket.event.WsDisconnectedListener;
import io.telletix.websocket.event.WsFailureListener;
import io.telletix.websocket.event.WsTextMessageListener;
import io.telletix.websocket.event.WsTextMessageSentListener;

/**
 * Settings of a connection and its listeners; an unset listener does nothing.
 */
public class WsConnectionConfig {

	/**
	 * When true, start() sends a CONNECT frame and every incoming frame is parsed as STOMP; when
	 * false, frames reach the message listeners unparsed.
	 */
	private boolean stompProtocolEnabled;
	/**
	 * Read only when STOMP is enabled, and then it must be set, since start() reads its username
	 * and password without a null check.
	 */
	private WsConnectionCredential credential;
	/**
	 * Required before start(): the connection takes the host and path from its URI and the port
	 * from getPort().
	 */
	private WsConnectionMetadata metadata;
	/**
	 * Called for each text frame, or with the body of a STOMP MESSAGE that came in a text frame.
	 */
	private WsTextMessageListener textMessageListener = event -> {};
	/**
	 * Called for binary frames; the bytes come back through an ISO-8859-1 round trip of the
	 * frame's text.
	 */
	private WsBytesMessageListener bytesMessageListener = event -> {};
	/**
	 * Fires right after the handshake in plain mode, or when a STOMP CONNECTED frame arrives.
	 */
	private WsConnectedListener connectedListener = event -> {};
	/**
	 * Fires once the channel closes, with the reason and status of the last close frame received,
	 * or null and 0 if none came.
	 */
	private WsDisconnectedListener disconnectedListener = event -> {};
	/**
	 * Gets failed writes, pipeline exceptions and STOMP ERROR frames, the last carrying their
	 * message header.
	 */
	private WsFailureListener failureListener = event -> {};
	/**
	 * Called only after a text write succeeds, before its future completes.
	 */
	private WsTextMessageSentListener textMessageSentListener = event -> {};
	private WsBytesMessageSentListener bytesMessageSentListener = event -> {};

	public void setStompProtocolEnabled(final boolean stompProtocolEnabled) {

		this.stompProtocolEnabled = stompProtocolEnabled;
	}

	public boolean isStompProtocolEnabled() {

		return this.stompProtocolEnabled;
	}

	public void setCredential(final WsConnectionCredential credential) {

		this.credential = credential;
	}

	public WsConnectionCredential getCredential() {

		return this.credential;
	}

	public void setMetadata(final WsConnectionMetadata metadata) {

		this.metadata = metadata;
	}

	public WsConnectionMetadata getMetadata() {

		return this.metadata;
	}

	public void setTextMessageListener(final WsTextMessageListener textMessageListener) {

		this.textMessageListener = textMessageListener;
	}

	public WsTextMessageListener getTextMessageListener() {

		return this.textMessageListener;
	}

	public void setBytesMessageListener(final WsBytesMessageListener bytesMessageListener) {

		this.bytesMessageListener = bytesMessageListener;
	}

	public WsBytesMessageListener getBytesMessageListener() {

		return this.bytesMessageListener;
	}

	public void setConnectedListener(final WsConnectedListener connectedListener) {

		this.connectedListener = connectedListener;
	}

	public WsConnectedListener getConnectedListener() {

		return this.connectedListener;
	}

	public void setDisconnectedListener(final WsDisconnectedListener disconnectedListener) {

		this.disconnectedListener = disconnectedListener;
	}

	public WsDisconnectedListener getDisconnectedListener() {

		return this.disconnectedListener;
	}

	public void setFailureListener(final WsFailureListener failureListener) {

		this.failureListener = failureListener;
	}

	public WsFailureListener getFailureListener() {

		return this.failureListener;
	}

	public void setTextMessageSentListener(final WsTextMessageSentListener textMessageSentListener) {

		this.textMessageSentListener = textMessageSentListener;
	}

	public WsTextMessageSentListener getTextMessageSentListener() {

		return this.textMessageSentListener;
	}

	public void setBytesMessageSentListener(final WsBytesMessageSentListener bytesMessageSentListener) {

		this.bytesMessageSentListener = bytesMessageSentListener;
	}

	public WsBytesMessageSentListener getBytesMessageSentListener() {

		return this.bytesMessageSentListener;
	}
}
