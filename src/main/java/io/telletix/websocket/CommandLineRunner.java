/*
 * Runs an interactive console client that connects to a local STOMP-over-WebSocket endpoint, then
 * subscribes, unsubscribes and publishes from standard input. run builds the metadata and config,
 * including credentials and listeners that print each event. It wraps a NettyWebSocketConnection
 * in a SimpleStompClient and connects before reading input. Each console line gives a command word
 * and a destination. send wraps the remaining words in a JSON body from MessageModel with a fresh
 * id. The loop ends only on end of input or exit, which closes the client.
 */
package io.telletix.websocket;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.telletix.commons.lang.DefaultUUIDGenerator;
import io.telletix.websocket.client.StompClient;
import io.telletix.websocket.client.impl.SimpleStompClient;
import io.telletix.websocket.connection.WsConnection;
import io.telletix.websocket.connection.WsConnectionConfig;
import io.telletix.websocket.connection.WsConnectionCredential;
import io.telletix.websocket.connection.WsConnectionMetadata;
import io.telletix.websocket.connection.impl.NettyWebSocketConnection;
import io.telletix.websocket.event.WsBytesMessageEvent;
import io.telletix.websocket.event.WsBytesMessageListener;
import io.telletix.websocket.event.WsConnectedEvent;
import io.telletix.websocket.event.WsConnectedListener;
import io.telletix.websocket.event.WsDisconnectedEvent;
import io.telletix.websocket.event.WsDisconnectedListener;
import io.telletix.websocket.event.WsFailureEvent;
import io.telletix.websocket.event.WsFailureListener;
import io.telletix.websocket.event.WsTextMessageEvent;
import io.telletix.websocket.event.WsTextMessageListener;
import io.telletix.websocket.event.WsTextMessageSentEvent;
import io.telletix.websocket.event.WsTextMessageSentListener;
import io.telletix.websocket.stomp.StompCommand;
import io.telletix.websocket.stomp.StompFrame;
import io.telletix.websocket.stomp.StompHeaders;
import io.telletix.websocket.stomp.StompSubscription;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URI;

public class CommandLineRunner {

	public static void main(String[] args) throws Exception {

		new CommandLineRunner().run();
	}

	public void run() throws Exception {

		final WsConnectionMetadata metadata = new WsConnectionMetadata();
		// Host, port and URI are all set to the same local endpoint, so pointing the runner
		// elsewhere means changing all three.
		metadata.setHost("http://localhost:9097/stomp-endpoint/websocket");
		metadata.setPort(9097);
		metadata.setUri(new URI("http://localhost:9097/stomp-endpoint/websocket"));

		final WsConnectionConfig cfg = new WsConnectionConfig();
		cfg.setStompProtocolEnabled(true);
		final WsConnectionCredential credential = new WsConnectionCredential();
		credential.setUsername("username0");
		credential.setPassword("secret");
		cfg.setCredential(credential);
		cfg.setMetadata(metadata);
		// Each listener only prints to standard output; none feeds back into the command loop.
		cfg.setTextMessageListener(new WsTextMessageListener() {

			@Override
			public void onMessage(final WsTextMessageEvent event) {

				System.out.println("Message received: " + event.getMessage());
			}
		});
		cfg.setBytesMessageListener(new WsBytesMessageListener() {

			@Override
			public void onMessage(final WsBytesMessageEvent event) {

				// new String(byte[]) decodes the bytes with the platform default charset.
				System.out.println("Message received: " + new String(event.getMessage()));
			}
		});
		cfg.setConnectedListener(new WsConnectedListener() {

			@Override
			public void onConnect(final WsConnectedEvent event) {

				System.out.println("Connected !");
			}
		});
		cfg.setDisconnectedListener(new WsDisconnectedListener() {

			@Override
			public void onDisconnected(final WsDisconnectedEvent event) {

				// Printed as reason, colon, status; for example reason closed and status 1000
				// print closed:1000.
				System.out.println(event.getReason() + ":" + event.getStatus());
			}
		});
		cfg.setFailureListener(new WsFailureListener() {

			@Override
			public void onFailure(final WsFailureEvent event) {

				System.out.println(event.getError());
			}
		});
		cfg.setTextMessageSentListener(new WsTextMessageSentListener() {

			@Override
			public void onSent(final WsTextMessageSentEvent event) {

				System.out.println("Message: " + event.getMessage() + " is sent.");
			}
		});

		final WsConnection connection = new NettyWebSocketConnection(cfg);
		final StompClient client = new SimpleStompClient(connection);
		// The connection is opened once, before the loop reads any command.
		client.connect();

		final BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			final String command = console.readLine();
			// end of input or "exit" closes the client and leaves the loop
			if (command == null || "exit".equalsIgnoreCase(command)) {
				client.close();
				return;
			}

			// Splitting on single spaces turns send /topic/a hi there into send, /topic/a, hi,
			// there. Two spaces in a row yield an empty token, so sub, two spaces, x makes the
			// destination empty.
			final String[] split = command.split(" ");
			// A line with one word, such as sub alone, is skipped without any output, as is a line
			// whose first word matches none of the commands below.
			if (split.length < 2) {
				continue;
			}
			final String cmd = split[0];
			final String query = split[1];

			// The second word is both the subscription id and the destination namespace, so giving
			// unsub the same word rebuilds an identical id and destination.
			if ("sub".equalsIgnoreCase(cmd)) {
				final StompSubscription subscription = new StompSubscription();
				subscription.setId(query);
				subscription.setDestination(new WsDestination() {

					@Override
					public String getNamespace() {

						return query;
					}
				});

				client.subscribe(subscription);
			} else if ("unsub".equalsIgnoreCase(cmd)) {
				// A fresh subscription object is built here rather than reusing the one passed to
				// subscribe.
				final StompSubscription subscription = new StompSubscription();
				subscription.setId(query);
				subscription.setDestination(new WsDestination() {

					@Override
					public String getNamespace() {

						return query;
					}
				});

				client.unsubscribe(subscription);
			} else if ("send".equalsIgnoreCase(cmd)) {

				final StringBuilder sb = new StringBuilder();
				// Words from the third onward are rejoined with a space after each, so hi and
				// there become "hi there " with a trailing space; with no such words the message
				// is empty.
				for (int i = 2; i < split.length; i++) {
					sb.append(split[i]).append(" ");
				}
				final String msg = sb.toString();
				final StompFrame frame = new StompFrame(StompCommand.SEND);
				// The destination header is the raw second word, with no prefix added.
				frame.getHeader().addHeader(StompHeaders.DESTINATION, query);

				final MessageModel model = new MessageModel();
				// Each send generates a new message id.
				model.setMessageId(new DefaultUUIDGenerator().generate());
				model.setMessage(msg);
				String json = null;
				try {
					// Jackson serializes the model through its public getters into a JSON object
					// with messageId and message fields.
					json = new ObjectMapper().writeValueAsString(model);
				} catch (final JsonProcessingException e) {
				}
				frame.setContent(json);
				client.publish(frame);
			}
		}
	}

	/**
	 * Non-static inner class, used in this file only as the JSON body of send; run fills it
	 * through the no-argument constructor and setters.
	 */
	private class MessageModel implements Serializable {

		private String messageId;
		private String message;

		public MessageModel() {}

		public MessageModel(final String messageId, final String message) {

			this.messageId = messageId;
			this.message = message;
		}

		public void setMessage(final String message) {

			this.message = message;
		}

		public void setMessageId(final String messageId) {

			this.messageId = messageId;
		}

		public String getMessage() {

			return this.message;
		}

		public String getMessageId() {

			return this.messageId;
		}

	}

}
