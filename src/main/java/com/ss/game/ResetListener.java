/*
 * On any state change, places a new kind-3 StairTile at column 5, row 3 of the current map and
 * plays the buy sound.
 */
package com.ss.game;

import com.ss.game2.SoundPlayer;
import com.ss.a.tiles.StairTile;

final class ResetListener implements StateListener
{
	private MapScreen game;
	
	ResetListener(MapScreen owner)
	{
		game = owner;
	}
	
	@Override
	public final void onStateChanged(boolean isUp)
	{
		StairTile stair = new StairTile((byte) 3);
		stair.column = 5;
		stair.row = 3;
		game.currentMap.tiles[stair.row][stair.column] = stair;
		
		SoundPlayer.playBuy();
	}
}
