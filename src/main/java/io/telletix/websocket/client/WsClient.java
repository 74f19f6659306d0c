/*
 * Contract for a WebSocket client that connects, reports its WsConnectionState and sends text
 * directly or via a Future. As Flushable and Closeable, its flush and close may throw IOException.
 */
package io.telletix.websocket.client;

import io.telletix.websocket.connection.WsConnectionState;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.concurrent.Future;

public interface WsClient extends Flushable, Closeable {

	@Override
	void flush() throws IOException;

	@Override
	void close() throws IOException;

	void connect();

	WsConnectionState state();

	void send(final String message);

	Future sendAsync(final String message);

}
