package io.telletix.websocket.connection;

/**
 * Login and passcode sent in the STOMP CONNECT frame.
 */
public class WsConnectionCredential {

	private String username;
	private String password;

	public void setUsername(final String username) {

		this.username = username;
	}

	public String getUsername() {

		return this.username;
	}

	public void setPassword(final String password) {

		this.password = password;
	}

	public String getPassword() {

		return this.password;
	}
}
