package com.ss.game.events;

/**
 * Shared singleton that MapScreen looks up when the hero steps onto a tile.
 */
public final class EquipEventHandler {
	private static EquipEventHandler instance;

	private EquipEventHandler() {
	}

	public static final EquipEventHandler getInstance() {
		if (instance == null) {
			instance = new EquipEventHandler();
		}
		return instance;
	}
}
