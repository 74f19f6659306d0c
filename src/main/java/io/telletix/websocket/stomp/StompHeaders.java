/*
 * Keeps a frame's headers in insertion order; adding an existing name replaces its value but keeps
 * its place. toString writes one "name:value\n" line per header, and nothing when there are none.
 */
package io.telletix.websocket.stomp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of one STOMP frame, in the order added.
 */
public class StompHeaders {

	public static final String DESTINATION = "destination";
	public static final String ID = "id";
	public static final String MESSAGE = "message";

	private final Map<String, String> headers = new LinkedHashMap<>();

	public void addHeader(final String name, final String value) {

		this.headers.put(name, value);
	}

	public String getHeader(final String name) {

		return this.headers.get(name);
	}

	@Override
	public String toString() {

		final StringBuilder sb = new StringBuilder();
		this.headers.forEach((name, value) -> sb.append(name).append(':').append(value).append('\n'));
		return sb.toString();
	}
}
