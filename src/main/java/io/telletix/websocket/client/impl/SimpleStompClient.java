/*
 * Wraps one WsConnection as a STOMP client that tracks a lifecycle state, a map of topics keyed by
 * destination namespace, and the future of the latest asynchronous write. connect() and close()
 * set CONNECTING or DISCONNECTING around the connection's own calls. Subscribing and unsubscribing
 * first send a frame synchronously, then update the topic for that namespace. Asynchronous sends
 * replace the stored future, and flush() waits on it.
 */
package io.telletix.websocket.client.impl;

import io.telletix.websocket.client.StompClient;
import io.telletix.websocket.connection.WsConnection;
import io.telletix.websocket.connection.WsConnectionState;
import io.telletix.websocket.stomp.StompCommand;
import io.telletix.websocket.stomp.StompFrame;
import io.telletix.websocket.stomp.StompHeaders;
import io.telletix.websocket.stomp.StompSubscription;
import io.telletix.websocket.stomp.StompTopic;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * StompClient over one WsConnection; writes complete in order, so flush waits for the last one.
 */
public class SimpleStompClient implements StompClient {

	private final WsConnection connection;
	private final Map<String, StompTopic> topics = new ConcurrentHashMap<>();
	/**
	 * Starts completed, so flush() returns at once before any asynchronous send. Only sendAsync
	 * and publishAsync replace it; the blocking send and publish finish their write before they
	 * return.
	 */
	private volatile Future<Object> last = CompletableFuture.completedFuture(null);
	private volatile WsConnectionState state = WsConnectionState.INITIAL;

	public SimpleStompClient(final WsConnection connection) {

		this.connection = connection;
	}

	@Override
	public void connect() {

		this.state = WsConnectionState.CONNECTING;
		try {
			this.connection.start();
		} finally {
			// Runs even when start() throws, so a failed connect ends in DISCONNECTED, not
			// CONNECTING, and the exception still propagates.
			this.state = this.connection.isConnected() ? WsConnectionState.CONNECTED : WsConnectionState.DISCONNECTED;
		}
	}

	@Override
	public void close() throws IOException {

		this.state = WsConnectionState.DISCONNECTING;
		this.connection.close();
		this.state = WsConnectionState.DISCONNECTED;
	}

	@Override
	public void flush() throws IOException {

		try {
			// Waiting on the latest write also covers the earlier ones, because writes complete in
			// order. A failed write or an interrupted wait is rethrown as IOException.
			this.last.get();
		} catch (final Exception e) {
			throw new IOException(e);
		}
	}

	@Override
	public WsConnectionState state() {

		return this.state;
	}

	@Override
	public void send(final String message) {

		this.connection.dispatch(message);
	}

	@Override
	public Future sendAsync(final String message) {

		return this.last = this.connection.dispatchAsync(message);
	}

	@Override
	public void publish(final StompFrame frame) {

		this.connection.dispatch(frame);
	}

	@Override
	public Future publishAsync(final StompFrame frame) {

		return this.last = this.connection.dispatchAsync(frame);
	}

	@Override
	public StompTopic subscribe(final StompSubscription subscription) {

		// The SUBSCRIBE frame is written before the map is touched. A failed write reaches the
		// failure listener instead of throwing, so the topic is registered either way. Two
		// subscriptions on one namespace share one topic.
		final StompTopic topic = this.topics.computeIfAbsent(this.dispatch(StompCommand.SUBSCRIBE, subscription), destination -> new StompTopic());
		topic.getSubscriptions().add(subscription);
		return topic;
	}

	@Override
	public StompTopic unsubscribe(final StompSubscription subscription) {

		final StompTopic topic = this.topics.get(this.dispatch(StompCommand.UNSUBSCRIBE, subscription));
		if (topic != null) {
			// Removes every subscription with this id and leaves the topic in the map even when it
			// is empty. A namespace that was never subscribed gives null.
			topic.getSubscriptions().removeIf(each -> each.getId().equals(subscription.getId()));
		}
		return topic;
	}

	@Override
	public StompTopic getTopic(final String destination) {

		return this.topics.get(destination);
	}

	private String dispatch(final StompCommand command, final StompSubscription subscription) {

		final StompFrame frame = new StompFrame(command);
		frame.getHeader().addHeader(StompHeaders.ID, subscription.getId());
		frame.getHeader().addHeader(StompHeaders.DESTINATION, subscription.getDestination().getNamespace());
		this.connection.dispatch(frame);
		return subscription.getDestination().getNamespace();
	}
}
