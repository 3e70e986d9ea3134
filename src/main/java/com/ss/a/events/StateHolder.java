package com.ss.a.events;

/**
 * Shared singleton that MapScreen looks up when the hero steps onto a tile.
 */
public final class StateHolder {
	private static StateHolder instance;

	private StateHolder() {
	}

	public static final StateHolder getInstance() {
		if (instance == null) {
			instance = new StateHolder();
		}
		return instance;
	}
}
