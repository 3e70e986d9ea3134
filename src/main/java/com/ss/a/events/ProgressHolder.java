package com.ss.a.events;

/**
 * Shared singleton that MapScreen looks up when the hero steps onto a tile.
 */
public final class ProgressHolder {
	private static ProgressHolder instance;

	private ProgressHolder() {
	}

	public static final ProgressHolder getInstance() {
		if (instance == null) {
			instance = new ProgressHolder();
		}
		return instance;
	}
}
