/*
 * Stateless connected event; an instance carries nothing beyond its type.
 */
package io.telletix.websocket.event.impl;

import io.telletix.websocket.event.WsConnectedEvent;

public class WsConnectedEventImpl implements WsConnectedEvent {

	public WsConnectedEventImpl() {}

}
