/*
 * Low-level connection contract. start and stop may throw WsRuntimeException, dispatch hands on
 * any object directly or via a Future, and it exposes a connected flag, metadata and id.
 */
package io.telletix.websocket.connection;

import io.telletix.websocket.WsRuntimeException;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.Future;

public interface WsConnection extends Closeable {

	@Override
	void close() throws IOException;

	void start() throws WsRuntimeException;

	void stop() throws WsRuntimeException;

	void dispatch(Object message);

	Future<Object> dispatchAsync(Object message);

	boolean isConnected();

	WsConnectionMetadata getMetadata();

	String getId();
}
