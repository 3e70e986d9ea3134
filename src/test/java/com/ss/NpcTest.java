/*
 * Talks to the NPCs and checks their dialogs, sales, gifts and job changes. talk places the hero
 * on the cell below an NPC, or on the NPC's own row for NPC 2 on floor 17, and pads up into it.
 * The other helpers then confirm or decline OptionDialog lines until the map is back. The results
 * are read from GameUtil.hero, GameUtil.config and the tiles of the shared MapScreen.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.a.tiles.StairTile;
import com.ss.game.ItemShopScene;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ShopScene;
import com.ss.game2.GameUtil;
import com.ss.manager.Page;

import org.junit.Test;

public class NpcTest extends GameTestBase {
	/**
	 * Indexed by NPC number, each entry gives the column and row where that NPC stands. For
	 * example, NPC 3 at (7,5) is reached from (7,6).
	 */
	private static final int[][] CELLS = { { 5, 3 }, { 5, 2 }, { 3, 5 }, { 7, 5 }, { 5, 5 } };

	/** Walks into the NPC from the cell below it; NPC 2 of floor 17 stands a row higher. */
	private MapScreen talk(int npc, int floor) {
		MapScreen screen = enter(floor, CELLS[npc][0], CELLS[npc][1] + (npc == 2 && floor == 17 ? 0 : 1));
		pad(3);
		return screen;
	}

	private void ok() {
		tap(widget(top(), "okButton"));
	}

	/** Confirms every line until the map is on top again. */
	private void readAll(MapScreen screen) {
		while (top() instanceof OptionDialog) {
			ok();
		}
		waitUntil("the map", () -> top() == screen);
	}

	@Test
	public void everyNpcCaseShowsItsLines() {
		// the princess (npc 1) ends the game: EndingsTest talks to her
		int[][] cases = { { 0, 23 }, { 4, 25 }, { 4, 27 } };
		int[] floors2 = { 3, 4, 6, 7, 8, 11, 14, 16, 17, 18, 24, 26, 30, 33, 39, 44, 50 };
		int[] floors3 = { 7, 8, 9, 11, 14, 18, 20, 25, 26, 27, 29, 30, 38, 40 };
		java.util.List<int[]> all = new java.util.ArrayList<>(java.util.Arrays.asList(cases));
		for (int f : floors2) {
			all.add(new int[] { 2, f });
		}
		for (int f : floors3) {
			all.add(new int[] { 3, f });
		}
		for (int[] c : all) {
			MapScreen screen = talk(c[0], c[1]);
			Page page = top();
			String where = "npc " + c[0] + " on floor " + c[1];
			if (page instanceof OptionDialog) {
				assertFalse(where, text(field(page, "messageView")).isEmpty());
				// Taps cancel when it is visible, which declines the offer, and OK otherwise.
				// Lines that follow are confirmed.
				tap(widget(page, "cancelButton").visible ? widget(page, "cancelButton") : widget(page, "okButton"));
				while (top() instanceof OptionDialog) {
					ok();
				}
			} else {
				// the key shop (npc 4) and the key-selling shop (npc 3 on floor 40)
				assertTrue(where, page instanceof ItemShopScene && c[0] == 4 || page instanceof ShopScene && c[1] == 40);
				tap(widget(page, "leaveButton"));
			}
			waitUntil("the map after " + where, () -> top() == screen);
		}
	}

	@Test
	public void purchasesPayOrAreRefusedWhenGoldIsShort() {
		talk(3, 29);
		// The offer sells 200 life for 15 gold. With 14 gold nothing changes and the dialog stays
		// open for a second OK.
		GameUtil.hero.gold = 14;
		int life = GameUtil.hero.life;
		ok();
		assertEquals(life, GameUtil.hero.life);
		assertEquals(14, GameUtil.hero.gold);
		GameUtil.hero.gold = 15;
		ok();
		assertEquals(life + 200, GameUtil.hero.life);
		assertEquals(0, GameUtil.hero.gold);
	}

	@Test
	public void theThiefTakesHisPickaxeAndOpensTheWayDown() {
		newGame();
		// Item 20 is taken and a down stair, kind 1, appears at (5,5).
		GameUtil.hero.addItem(20, 1);
		MapScreen screen = talk(4, 25);
		ok();
		assertTrue(GameUtil.config.undergroundPassageOpened);
		assertFalse(GameUtil.hero.hasItem(20));
		assertEquals(1, ((StairTile) screen.getTile(5, 5)).kind);
		// The hero is still on the cell below, so pad(3) steps onto the stair. The landing on
		// floor 24 is road.
		pad(3);
		waitUntil("floor 24", () -> screen.floor == 24 && screen.state2 == 1);
		assertEquals(0, screen.getTile(5, 5).type);
	}

	@Test
	public void theAppraisalMakesTheJobAndTiersRise() {
		MapScreen screen = talk(2, 39);
		readAll(screen);
		GameUtil.hero.addItem(26, 1);
		// Item 26 in hand, the second talk makes the hero job 3 at tier 1 and consumes the item.
		pad(3);
		readAll(screen);
		assertEquals(3, GameUtil.hero.job);
		assertEquals(1, GameUtil.hero.jobTier);
		assertFalse(GameUtil.hero.hasItem(26));
		// the amplifier for 500 gold lifts the brave to tier 2
		GameUtil.hero.level = 20;
		GameUtil.hero.gold = 500;
		// The amplifier costs 500 gold, leaving 0.
		buyOnce(3, 25);
		assertEquals(2, GameUtil.hero.jobTier);
		assertEquals(0, GameUtil.hero.gold);
	}

	@Test
	public void experienceBuysTheThirdTierOnlyWhenItSuffices() {
		newGame();
		GameUtil.hero.job = 2;
		GameUtil.hero.jobTier = 2;
		GameUtil.hero.level = 40;
		GameUtil.hero.experience = 99;
		// With 99 experience the purchase is refused. With 100 it is paid to 0 and the tier
		// becomes 3.
		buyOnce(2, 44);
		assertEquals(2, GameUtil.hero.jobTier);
		GameUtil.hero.experience = 100;
		buyOnce(2, 44);
		assertEquals(3, GameUtil.hero.jobTier);
		assertEquals(0, GameUtil.hero.experience);
	}

	@Test
	public void giftsFlyToTheirButtonsAndTheGiverLeaves() {
		MapScreen screen = talk(2, 30);
		// The giver on floor 30 hands over item 10 and leaves, so its cell becomes road.
		ok();
		waitUntil("the monster book", () -> GameUtil.hero.hasItem(10));
		assertEquals(0, screen.getTile(3, 5).type);
		talk(2, 18);
		ok();
		waitUntil("the any-door", () -> GameUtil.hero.hasItem(12));
		// On floor 18 the gift is item 12, and a down stair appears in the giver's cell.
		assertEquals(1, ((StairTile) screen.getTile(3, 5)).kind);
	}

	/** Talks to the NPC and confirms its one-time offer, which closes the dialog: no second OK. */
	private void buyOnce(int npc, int floor) {
		MapScreen screen = talk(npc, floor);
		ok();
		waitUntil("the map after the sale", () -> top() == screen);
	}

	/** Talks to the NPC, confirms its offer, and closes what stays open. */
	private MapScreen confirm(int npc, int floor) {
		MapScreen screen = talk(npc, floor);
		ok();
		while (top() instanceof OptionDialog) {
			// Declines every further question when a cancel button is shown, and confirms lines
			// that have only OK.
			tap(widget(top(), "cancelButton").visible ? widget(top(), "cancelButton") : widget(top(), "okButton"));
		}
		waitUntil("the map", () -> top() == screen);
		return screen;
	}

	@Test
	public void theOtherOffersDoWhatTheySay() {
		MapScreen screen = newGame();
		GameUtil.config.hasAnyDoor = true;
		// Gold is set to 1090, the sum of these four purchases, so it reaches 0.
		GameUtil.hero.gold = 150 + 200 + 700 + 40;
		// Status 2 is the poison that the NPC 2 offer on floor 16 cures.
		GameUtil.hero.status = 2;
		confirm(2, 11);
		buyOnce(2, 16);
		assertEquals("poison cured", 0, GameUtil.hero.status);
		buyOnce(3, 9);
		int attack = GameUtil.hero.attack;
		buyOnce(3, 30);
		assertEquals(attack + 4, GameUtil.hero.attack);
		// After its sale, NPC 3 on floor 30 leaves its cell (7,5).
		assertEquals(0, screen.getTile(7, 5).type);
		assertEquals(0, GameUtil.hero.gold);
		confirm(2, 33);
		waitUntil("the any-door, the talisman and the feather",
				() -> GameUtil.hero.hasItem(12) && GameUtil.hero.hasItem(14) && GameUtil.hero.hasItem(11));

		// Talks to NPC 0 on floor 23 once without job 1, then again as job 1, after which the
		// treasure hunter's cell (5,3) is empty.
		talk(0, 23);
		readAll(screen);
		GameUtil.hero.job = 1;
		pad(3);
		readAll(screen);
		assertEquals("the treasure hunter leaves", 0, screen.getTile(5, 3).type);

		GameUtil.hero.addItem(24, 1);
		talk(2, 39);
		readAll(screen);
		pad(3);
		readAll(screen);
		assertEquals("the sage", 1, GameUtil.hero.job);
		GameUtil.hero.level = 40;
		confirm(3, 18);
		assertEquals(2, GameUtil.hero.jobTier);
		confirm(3, 40);
		assertEquals(3, GameUtil.hero.jobTier);

		// With appraisalStage 1, item 25 makes the hero job 2.
		GameUtil.config.appraisalStage = 1;
		GameUtil.hero.addItem(25, 1);
		talk(2, 39);
		readAll(screen);
		assertEquals("the tyrant", 2, GameUtil.hero.job);
		GameUtil.hero.job = 3;
		GameUtil.hero.jobTier = 2;
		confirm(3, 11);
		assertEquals(3, GameUtil.hero.jobTier);
	}
}
