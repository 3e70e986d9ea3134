/*
 * Checks the floor assets and save/load. MapLoader reads the 56 floors from assets to verify their
 * size, the pairing of every stair with the next floor, and the total experience the monsters
 * give. The save test changes hero, config and a tile, saves through MainMenu, spoils the state,
 * loads, and compares.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.a.tiles.MapLoader;
import com.ss.a.tiles.Monster;
import com.ss.a.tiles.RoadTile;
import com.ss.a.tiles.StairTile;
import com.ss.a.tiles.Tile;
import com.ss.game.MainMenu;
import com.ss.game.MapScreen;
import com.ss.game2.GameUtil;

import java.io.InputStream;

import org.junit.Test;

public class MapsTest extends GameTestBase {
	private MapLoader load(int floor) throws Exception {
		// Floors from 25 up use their own number, and lower floors use 24 − floor, so floor 20
		// reads "maps/4" and floor 0 reads "maps/24". The stream closes once the constructor has
		// read it.
		try (InputStream in = activity.getAssets().open("maps/" + (floor < 25 ? 24 - floor : floor))) {
			return new MapLoader(in);
		}
	}

	@Test
	public void newGameLoadsTheEntranceFloor() {
		MapScreen screen = newGame();
		assertEquals(25, screen.floor);
		assertEquals(5, GameUtil.hero.column);
		assertEquals(10, GameUtil.hero.row);
	}

	@Test
	public void everyStairHasItsPartnerOnTheNextFloor() throws Exception {
		// All floors are loaded first because each stair check reads the neighbouring floor.
		MapLoader[] maps = new MapLoader[56];
		for (int f = 0; f < 56; f++) {
			maps[f] = load(f);
			assertEquals(11, maps[f].width);
			assertEquals(11, maps[f].height);
		}
		for (int f = 0; f < 56; f++) {
			for (Tile[] row : maps[f].tiles) {
				for (Tile tile : row) {
					if (tile.type != 1) {
						continue;
					}
					// A type 1 tile is a StairTile, and its kind sets the direction.
					assertLandsOnRoadOrStair(maps, f, tile.column, tile.row, ((StairTile) tile).kind);
				}
			}
		}
		// the stairs that callbacks place: NPC 2 on 18, NPC 4 on 25 and 27, the listener on 45
		int[][] placed = { { 18, 3, 5, 1 }, { 25, 5, 5, 1 }, { 27, 5, 5, 1 }, { 45, 5, 3, 3 } };
		// The stairs placed at runtime are not in the assets, so their cells are checked here by
		// hand.
		for (int[] p : placed) {
			assertLandsOnRoadOrStair(maps, p[0], p[1], p[2], p[3]);
		}
		// These floors are where those down stairs land: kind 1 leads to f − 1. The landing must
		// be plain road.
		for (int[] p : new int[][] { { 17, 3, 5 }, { 24, 5, 5 }, { 26, 5, 5 } }) {
			Tile landing = maps[p[0]].tiles[p[2]][p[1]];
			assertTrue("plain road on floor " + p[0], landing instanceof RoadTile && ((RoadTile) landing).variant == 0);
		}
	}

	@Test
	public void theMonstersGiveTheExperienceThatLevel40Costs() throws Exception {
		int experience = 0;
		for (int f = 0; f < 56; f++) {
			for (Tile[] row : load(f).tiles) {
				for (Tile tile : row) {
					if (tile instanceof Monster) {
						experience += ((Monster) tile).experience;
					}
				}
			}
		}
		// level 1 to 40 at the experience shop's second tier: 13 times 等级+3 for 190 experience
		assertTrue("experience " + experience, experience >= 2470);
	}

	private void assertLandsOnRoadOrStair(MapLoader[] maps, int f, int column, int row, int kind) {
		// Kind 0 leads to f + 1, and any other kind to f − 1. A kind 0 stair on floor 45 would
		// reach 46 and fail, because it would cross chains.
		int next = kind == 0 ? f + 1 : f - 1;
		// the chains are 0..45 and 46..55
		assertTrue("floor " + f + " leads on", next >= 0 && next != 56 && (f >= 46) == (next >= 46));
		Tile partner = maps[next].tiles[row][column];
		String where = "floor " + next + " at " + column + "," + row;
		// The partner cell must be road or a stair. A partner stair must lead back, so a kind 0
		// stair needs a non-zero partner kind.
		assertTrue(where, partner.type == 0 || partner.type == 1);
		if (partner.type == 1) {
			assertEquals("stair back on " + where, kind == 0, ((StairTile) partner).kind != 0);
		}
	}

	@Test
	public void saveAndLoadGiveBackTheGame() {
		MapScreen screen = newGame();
		GameUtil.hero.column = 4;
		GameUtil.hero.row = 9;
		GameUtil.hero.attack = 77;
		GameUtil.hero.addItem(12, 2);
		GameUtil.config.secretPassageOpened = true;
		screen.setRoad(2, 3);
		MainMenu menu = MainMenu.getInstance();
		// push puts the menu on top so its buttons receive the taps.
		menu.push();
		tap(widget(menu, "saveButton"));

		GameUtil.hero.reset();
		GameUtil.config.reset();
		// Plants a stair where setRoad made road, so the load must bring the road (type 0) back.
		// The stair at tiles[1][9] belongs to floor 25 itself.
		screen.currentMap.tiles[3][2] = new StairTile((byte) 0);
		menu.push();
		tap(widget(menu, "loadButton"));

		assertEquals(25, screen.floor);
		assertEquals(4, GameUtil.hero.column);
		assertEquals(9, GameUtil.hero.row);
		assertEquals(77, GameUtil.hero.attack);
		assertEquals(2, GameUtil.hero.itemCounts[12]);
		assertTrue(GameUtil.config.secretPassageOpened);
		assertEquals(0, screen.currentMap.tiles[3][2].type);
		assertEquals(1, screen.currentMap.tiles[1][9].type);
	}
}
