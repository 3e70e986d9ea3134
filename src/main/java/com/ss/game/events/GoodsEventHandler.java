package com.ss.game.events;

/**
 * Shared singleton that MapScreen looks up when the hero steps onto a tile.
 */
public final class GoodsEventHandler {
	private static GoodsEventHandler instance;

	private GoodsEventHandler() {
	}

	public static final GoodsEventHandler getInstance() {
		if (instance == null) {
			instance = new GoodsEventHandler();
		}
		return instance;
	}
}
