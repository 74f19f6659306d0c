package io.telletix.commons.lang;

import java.util.UUID;

/**
 * Stand-in for the maker's commons library, which no registry serves: a fresh random UUID.
 */
public class DefaultUUIDGenerator {

	public String generate() {

		return UUID.randomUUID().toString();
	}
}
