package io.telletix.websocket;

/**
 * Unchecked error of a connection or of the server.
 */
public class WsRuntimeException extends RuntimeException {

	public WsRuntimeException(final String message) {

		super(message);
	}

	public WsRuntimeException(final Throwable cause) {

		super(cause);
	}
}
