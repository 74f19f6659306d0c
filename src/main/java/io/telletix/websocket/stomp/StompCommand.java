package io.telletix.websocket.stomp;

/**
 * STOMP commands that the client sends or receives.
 */
public enum StompCommand {

	CONNECT,
	CONNECTED,
	SUBSCRIBE,
	UNSUBSCRIBE,
	SEND,
	MESSAGE,
	ERROR
}
