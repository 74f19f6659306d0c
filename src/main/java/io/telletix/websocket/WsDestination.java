/*
 * A destination identified solely by its namespace string.
 */
package io.telletix.websocket;

public interface WsDestination {

	String getNamespace();
}
