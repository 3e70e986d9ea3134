/*
 * Exercises the hero's items on the map: pick-ups, doors, the monster book, flying, the any-door,
 * the sword proof and tapped paths. Each test enters a floor at a column and row, places tiles
 * with put, drives the pad and buttons, then checks the shared GameUtil.hero and the MapScreen's
 * tiles. Because hero and screen are shared singletons, each test sets up what it reads right
 * before it reads it.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.a.tiles.DoorTile;
import com.ss.a.tiles.EquipTile;
import com.ss.a.tiles.GoodsTile;
import com.ss.a.tiles.Monster;
import com.ss.game.BattleScreen;
import com.ss.game.FloorSelectScreen;
import com.ss.game.MapScreen;
import com.ss.game.Position;
import com.ss.game2.GameUtil;
import com.ss.manager.Widget;
import com.ss.utils.ObjectList;

import org.junit.Test;

public class ItemsTest extends GameTestBase {
	/**
	 * Waits for the button to turn enabled before tapping it, since a button can still be disabled
	 * right after an item is added.
	 */
	private void use(String button) {
		Widget item = widget(MapScreen.getInstance(), button);
		waitUntil(button + " enabled", () -> item.enabled);
		tap(item);
	}

	/**
	 * Waits until the map is on top and active again, so that the next use finds the map's buttons
	 * ready.
	 */
	private void retreat() {
		back();
		waitUntil("the map", () -> top() == MapScreen.getInstance() && top().isActive());
	}

	@Test
	public void pickUpsGiveWhatTheySayAndDoorsTakeTheirKey() {
		// The hero starts at column 3, row 10, and the tiles are placed straight above him at rows
		// 9 to 6, so every pad(3) here heads up that column.
		MapScreen screen = enter(25, 3, 10);
		put(screen, new GoodsTile((byte) 0), 3, 9);
		put(screen, new GoodsTile((byte) 3), 3, 8);
		put(screen, new EquipTile((byte) 0), 3, 7);
		put(screen, new DoorTile((byte) 1), 3, 6);
		int attack = GameUtil.hero.attack;
		// the hero stays on his cell while he takes what is in front, then steps on
		pad(3);
		// The count is awaited rather than asserted because it changes only when the pick-up
		// reaches its icon.
		waitUntil("the key at its icon", () -> GameUtil.hero.itemCounts[0] == 2);
		pad(3);
		pad(3);
		// The goods tile gives +2 attack, and the equipment tile adds 8 more, making +10 in all.
		assertEquals(attack + 2, GameUtil.hero.attack);
		pad(3);
		pad(3);
		assertEquals(attack + 10, GameUtil.hero.attack);
		pad(3);
		pad(3);
		// Trace of the pads: take at 9, step to 9, take at 8, step to 8, take at 7, step to 7,
		// open the door at 6. The blue key is spent and the hero stays on row 7.
		assertEquals(0, GameUtil.hero.itemCounts[1]);
		assertEquals(0, screen.getTile(3, 6).type);
		assertEquals(7, GameUtil.hero.row);
		// The next pad steps to row 6 and the one after meets this door without a key, so its type
		// 5 stays.
		put(screen, new DoorTile((byte) 1), 3, 5);
		pad(3);
		pad(3);
		assertEquals("no blue key is left for the next door", 5, screen.getTile(3, 5).type);
	}

	@Test
	public void theMonsterBookListsEachMonsterOnce() {
		MapScreen screen = enter(25, 5, 10);
		put(screen, new Monster((byte) 0), 4, 9);
		put(screen, new Monster((byte) 0), 6, 9);
		put(screen, new Monster((byte) 31), 4, 10);
		put(screen, new Monster((byte) 43), 8, 9);
		// Item 10 is the book, so its button becomes usable.
		GameUtil.hero.addItem(10, 1);
		use("monsterBookButton");
		assertTrue(top() instanceof BattleScreen);
		Widget list = widget(top(), "monsterList");
		// There are four monsters but only three entries, because the two id-0 slimes share one
		// entry.
		assertEquals(3, list.getChildCount());
		// the dragon shows in one cell with both frames
		idle(1000);
		assertEquals(null, field(view, "popup"));
		String iron = ((String[]) field(widget(list.getChild(1), "damageLabel"), "lines"))[0];
		assertEquals("攻击无效", iron);
		String slime = ((String[]) field(widget(list.getChild(0), "damageLabel"), "lines"))[0];
		// The expected loss comes from GameUtil.getDamageLossTotal on a fresh id-0 monster, so the
		// check follows the game's own formula.
		assertEquals("掉血" + GameUtil.getDamageLossTotal(new Monster((byte) 0)), slime);
	}

	@Test
	public void flyingReachesOnlyFloorsReachedAndIsRefusedOnSomeFloors() {
		MapScreen screen = enter(26, 5, 10);
		// Item 11 enables the fly button.
		GameUtil.hero.addItem(11, 1);
		use("flyButton");
		FloorSelectScreen select = FloorSelectScreen.getInstance();
		assertSame(select, top());
		Widget floor30 = null;
		Widget floor25 = null;
		// Scans the selector's entries by their floorNumber field. The ternaries keep an earlier
		// match when an entry shows another floor.
		for (int i = 0; i < select.getChildCount(); i++) {
			int number = (Integer) field(select.getChild(i), "floorNumber");
			floor30 = number == 30 ? select.getChild(i) : floor30;
			floor25 = number == 25 ? select.getChild(i) : floor25;
		}
		// Floor 30 is disabled as not yet reached, while floor 25, where the tests start, can be
		// chosen.
		assertFalse(floor30.enabled);
		tap(floor25);
		// state2 == 1 marks that the floor change has finished, here and in the other tests.
		waitUntil("floor 25", () -> screen.floor == 25 && screen.state2 == 1);
		// The hero lands on a stair cell, which has type 1.
		assertEquals(1, screen.getTile(GameUtil.hero.column, GameUtil.hero.row).type);
		back();
		assertSame(screen, top());
		// On each of these floors the fly button stays enabled for use, but tapping it leaves the
		// map on top.
		for (int refused : new int[] { 0, 1, 35, 45, 46, 55 }) {
			enter(refused, 5, 10);
			use("flyButton");
			assertSame(screen, top());
		}
	}

	@Test
	public void theAnyDoorOpensTheWallOrLavaInFront() {
		MapScreen screen = enter(25, 1, 5);
		// Gives two any-doors. One is spent on the door and one on the lava, while the wall
		// refusal spends none, leaving 0 at the end.
		GameUtil.hero.addItem(12, 2);
		// pad(0) turns the hero left toward (0,5), which becomes a DoorTile of variant 0.
		pad(0);
		use("doorKeyButton");
		assertEquals(0, ((DoorTile) screen.getTile(0, 5)).variant);
		enter(25, 3, 3);
		pad(3);
		use("doorKeyButton");
		assertEquals("a plain wall stays", 2, screen.getTile(3, 2).type);
		// pad(2) steps down to row 7, facing the lava at row 8, which turns into a type 5 door.
		enter(25, 1, 6);
		pad(2);
		use("doorKeyButton");
		assertEquals(5, screen.getTile(1, 8).type);
		assertEquals(0, GameUtil.hero.itemCounts[12]);
	}

	@Test
	public void theDivineSwordProofTurnsTheMonsterInFrontIntoAGreenSlime() {
		MapScreen screen = enter(25, 5, 10);
		put(screen, new Monster((byte) 30), 5, 9);
		put(screen, new Monster((byte) 44), 4, 10);
		// Gives two proofs. Only the conversion of monster 30 spends one, so the count goes from 2
		// to 1.
		GameUtil.hero.addItem(13, 2);
		// the hero turns to a monster by touching it, then retreats from the battle
		pad(0);
		retreat();
		// Monster 44, to the left, is refused and keeps its id.
		use("ironPickaxeButton");
		assertEquals("the great monsters stay", 44, ((Monster) screen.getTile(4, 10)).monsterId);
		pad(3);
		retreat();
		use("ironPickaxeButton");
		// Monster 30, above, becomes id 0.
		assertEquals(0, ((Monster) screen.getTile(5, 9)).monsterId);
		assertEquals(1, GameUtil.hero.itemCounts[13]);
	}

	@Test
	public void aTappedPathGoesAroundWalls() {
		MapScreen screen = enter(25, 3, 3);
		// Taps 5 pixels into cell (3,1) from (3,3), with the wall at (3,2) between them.
		int x = screen.getScreenX(3) + 5;
		int y = screen.getScreenY(1) + 5;
		tap(x, y);
		// The first tap only plans the route. A path of more than two positions that avoids (3,2)
		// must detour around the wall.
		ObjectList path = (ObjectList) field(screen.mapView, "openPath");
		assertTrue(path.size > 2);
		for (int i = 0; i < path.size; i++) {
			Position p = (Position) path.get(i);
			assertFalse("through the wall", p.x == 3 && p.y == 2);
		}
		// A second tap on the same point walks the planned path.
		tap(x, y);
		waitUntil("the walk", () -> GameUtil.hero.column == 3 && GameUtil.hero.row == 1 && heroStill());
	}
}
