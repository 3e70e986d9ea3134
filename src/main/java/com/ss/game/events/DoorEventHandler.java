package com.ss.game.events;

/**
 * Shared singleton that MapScreen looks up when the hero steps onto a tile.
 */
public final class DoorEventHandler {
	private static DoorEventHandler instance;

	private DoorEventHandler() {
	}

	public static final DoorEventHandler getInstance() {
		if (instance == null) {
			instance = new DoorEventHandler();
		}
		return instance;
	}
}
