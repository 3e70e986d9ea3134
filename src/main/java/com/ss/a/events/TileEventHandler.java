package com.ss.a.events;

import com.ss.a.tiles.Monster;
import com.ss.game.MapScreen;

/**
 * Acts on a monster's tile after a won battle.
 */
public final class TileEventHandler {
	private static TileEventHandler instance;

	private TileEventHandler() {
	}

	public static final TileEventHandler getInstance() {
		if (instance == null) {
			instance = new TileEventHandler();
		}
		return instance;
	}

	/**
	 * The dragon (monster 43) leaves the divine-sword proof (goods 13), which flies from its cell
	 * to its button.
	 */
	public final void handleTileEvent(Monster monster) {
		if (monster.monsterId == 43) {
			MapScreen.getInstance().spawnEffect((byte) 13, 1, monster.column, monster.row);
		}
	}
}
