/*
 * Adds STOMP operations to the plain WebSocket client. It publishes frames directly or through a
 * Future, subscribes and unsubscribes by StompSubscription, and looks up a StompTopic by
 * destination string.
 */
package io.telletix.websocket.client;

import io.telletix.websocket.connection.WsConnectionState;
import io.telletix.websocket.stomp.StompFrame;
import io.telletix.websocket.stomp.StompSubscription;
import io.telletix.websocket.stomp.StompTopic;

import java.util.concurrent.Future;

public interface StompClient extends WsClient {

	@Override
	WsConnectionState state();

	void publish(StompFrame frame);

	Future publishAsync(StompFrame frame);

	StompTopic subscribe(StompSubscription subscription);

	StompTopic unsubscribe(StompSubscription subscription);

	StompTopic getTopic(final String destination);

}
