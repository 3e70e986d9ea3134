package com.ss.game.events;

import com.ss.a.tiles.StairTile;
import com.ss.game.MapScreen;
import com.ss.game2.SoundPlayer;

/**
 * Handles a step onto a stair: kind 0 leads up, any other kind down. The hero arrives on the
 * same cell of the next floor.
 */
public final class Dialog2 {
	private static Dialog2 instance;

	private Dialog2() {
	}

	public static final Dialog2 getInstance() {
		if (instance == null) {
			instance = new Dialog2();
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
