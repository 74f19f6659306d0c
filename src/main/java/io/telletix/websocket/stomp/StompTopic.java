/*
 * Holds one destination's subscriptions in a copy-on-write list, so changes never disturb a
 * running iteration.
 */
package io.telletix.websocket.stomp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The subscriptions on one destination.
 */
public class StompTopic {

	private final List<StompSubscription> subscriptions = new CopyOnWriteArrayList<>();

	public List<StompSubscription> getSubscriptions() {

		return this.subscriptions;
	}
}
