/*
 * Holds a command, ordered headers and a body. toString writes the command line, one name:value
 * line per header, a blank line, the body and a NUL. parse reverses that:
 * "MESSAGE\ndestination:t\n\nbytes\0" gives MESSAGE, destination t, body "bytes".
 */
package io.telletix.websocket.stomp;

/**
 * STOMP 1.2 frame; toString encodes it as the text of one WebSocket message, parse reads one back.
 */
public class StompFrame {

	private final StompCommand command;
	private final StompHeaders header = new StompHeaders();
	private String content = "";

	public StompFrame(final StompCommand command) {

		this.command = command;
	}

	public static StompFrame parse(final String text) {

		// The text must hold a blank line and a NUL after it, and its first line must name a
		// StompCommand; otherwise parse throws.
		final String[] parts = text.split("\n\n", 2);
		final String[] lines = parts[0].split("\n");
		final StompFrame frame = new StompFrame(StompCommand.valueOf(lines[0]));
		for (int i = 1; i < lines.length; i++) {
			// Splitting at the first colon keeps any later colons in the value.
			final String[] header = lines[i].split(":", 2);
			frame.header.addHeader(header[0], header[1]);
		}
		frame.content = parts[1].substring(0, parts[1].indexOf('\0'));
		return frame;
	}

	public StompCommand getCommand() {

		return this.command;
	}

	public StompHeaders getHeader() {

		return this.header;
	}

	public void setContent(final String content) {

		this.content = content;
	}

	public String getContent() {

		return this.content;
	}

	@Override
	public String toString() {

		return this.command + "\n" + this.header + "\n" + this.content + "\0";
	}
}
