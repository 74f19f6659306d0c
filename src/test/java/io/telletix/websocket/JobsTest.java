/*
 * Runs the console job and then the client API against a local Spring STOMP server, checking
 * behaviour only through printed output and listener results.
 */
package io.telletix.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.telletix.websocket.client.impl.SimpleStompClient;
import io.telletix.websocket.connection.WsConnectionConfig;
import io.telletix.websocket.connection.WsConnectionCredential;
import io.telletix.websocket.connection.WsConnectionMetadata;
import io.telletix.websocket.connection.WsConnectionState;
import io.telletix.websocket.connection.impl.NettyWebSocketConnection;
import io.telletix.websocket.stomp.StompSubscription;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

import stubs.server.StompServer;

/**
 * The jobs, through the console's run() and the client's own calls.
 */
@Timeout(60)
class JobsTest {

	@Test
	void consoleThenClientCalls() throws Exception {

		// With no server running yet, the console's run() is expected to fail with
		// WsRuntimeException.
		assertThrows(WsRuntimeException.class, () -> new CommandLineRunner().run());
		final PipedOutputStream keys = new PipedOutputStream();
		// Piped stdin lets the test type console lines after the console has started; stdout is
		// captured for await.
		System.setIn(new PipedInputStream(keys));
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try (ConfigurableApplicationContext server = SpringApplication.run(StompServer.class, "--server.port=9097")) {
			// The console blocks reading stdin, so it runs on its own thread while this thread
			// feeds keys and checks output.
			final Future<Object> console = Executors.newSingleThreadExecutor().submit(() -> {
				new CommandLineRunner().run();
				return null;
			});
			await(out, "Connected !");
			keys.write("\nsub\nsub /topic/a\nsub news\nsend /topic/a hello world\n".getBytes());
			// Expects the echoed body as JSON with a 36-character hex-and-dash id and the message
			// "hello world " with a trailing space.
			await(out, "Message received: \\{\"messageId\":\"[0-9a-f-]{36}\",\"message\":\"hello world \"}");
			keys.write("unsub /topic/a\nsend /topic/a gone\nsend news still\n".getBytes());
			await(out, "Message received: .*still");
			await(out, "Message: SEND");
			keys.write("exit\n".getBytes());
			console.get();
			assertTrue(out.toString().endsWith(":1000\n"));
			// After unsubscribing from /topic/a, the "gone" message must not be printed.
			assertFalse(out.toString().contains("gone \"}\n"));

			final var received = new LinkedBlockingQueue<String>();
			final WsConnectionMetadata metadata = new WsConnectionMetadata();
			metadata.setPort(9097);
			metadata.setUri(URI.create("http://localhost:9097/stomp-endpoint/websocket"));
			final WsConnectionConfig cfg = new WsConnectionConfig();
			cfg.setStompProtocolEnabled(true);
			cfg.setCredential(new WsConnectionCredential());
			cfg.setMetadata(metadata);
			// Both listeners feed one queue, so each take() below depends on the order the events
			// arrive.
			cfg.setBytesMessageListener(event -> received.add(new String(event.getMessage())));
			cfg.setFailureListener(event -> received.add(event.getError().getMessage()));
			final SimpleStompClient client = new SimpleStompClient(new NettyWebSocketConnection(cfg));
			client.connect();
			assertEquals(WsConnectionState.CONNECTED, client.state());
			final StompSubscription subscription = new StompSubscription();
			subscription.setId("1");
			subscription.setDestination(() -> "t");
			assertEquals(client.subscribe(subscription), client.getTopic("t"));
			// A raw SEND frame with an octet-stream body; the test expects it back through the
			// bytes listener as "bytes".
			final Future sent = client.sendAsync("SEND\ndestination:t\ncontent-type:application/octet-stream\n\nbytes\0");
			// flush waits on this same future, so it must be done afterwards.
			client.flush();
			assertTrue(sent.isDone());
			assertEquals("bytes", received.take());
			assertTrue(client.unsubscribe(subscription).getSubscriptions().isEmpty());

			// An unknown command; the failure listener's text is expected to end with its name.
			client.send("NONSENSE\n\n\0");
			assertTrue(received.take().endsWith("NONSENSE"));
			client.close();
			assertEquals(WsConnectionState.DISCONNECTED, client.state());
		}
	}

	private static void await(final ByteArrayOutputStream out, final String line) throws InterruptedException {

		while (!out.toString().matches("(?s).*\n" + line + ".*")) {
			Thread.sleep(50);
		}
	}
}
