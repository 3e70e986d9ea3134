package com.ss.game.events;

import com.ss.a.tiles.StairTile;
import com.ss.game.MapScreen;
import com.ss.game2.SoundPlayer;

/**
 * Handles a step onto a stair: kind 0 leads up, any other kind down. The hero arrives on the
 * same cell of the next floor.
 */
public final class StairEventHandler {
	private static StairEventHandler instance;

	private StairEventHandler() {
	}

	public static final StairEventHandler getInstance() {
		if (instance == null) {
			instance = new StairEventHandler();
		}
		return instance;
	}

	public final void onTileTapped(StairTile stair, int col, int row, int floor) {
		MapScreen screen = MapScreen.getInstance();
		if (stair.kind == 0) {
			screen.goUp(col, row);
		} else {
			screen.goDown(col, row);
		}
		SoundPlayer.playLayerChange();
	}
}
