/*
 * Drives the hero into shops on several floors and checks prices, refused purchases and the
 * purchase count by tapping named buttons. Each test enters a floor at a given tile and presses
 * pad(3) to reach the shop. It then checks which scene is on top and how the hero's gold, life,
 * attack, level, experience and keys change.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.game.ItemShopScene;
import com.ss.game.MapScreen;
import com.ss.game.ShopScene;
import com.ss.game.ShopScene2;
import com.ss.game.TextButton;
import com.ss.game.UpgradeScreen;
import com.ss.game2.GameUtil;

import org.junit.Test;

public class ShopsTest extends GameTestBase {
	/** Walks into the shop at (8,9) of the floor. */
	private MapScreen visit(int floor) {
		// The hero is placed at (8,10), one row away from the shop at (8,9).
		MapScreen screen = enter(floor, 8, 10);
		pad(3);
		return screen;
	}

	private static String label(Object page, String button) {
		// Reads the button's private text field, which is the label the shop shows.
		return (String) field(widget(page, button), TextButton.class, "text");
	}

	@Test
	public void theGoldShopSellsAndRisesToItsSecondTierFromFloor20() {
		MapScreen screen = visit(30);
		ShopScene2 shop = ShopScene2.getInstance();
		assertSame(shop, top());
		assertEquals("生命+500", label(shop, "lifeButton"));
		// With 19 gold the purchase fails; with 100 gold it leaves 80, so on floor 30 the life
		// item costs 20.
		GameUtil.hero.gold = 19;
		int life = GameUtil.hero.life;
		tap(widget(shop, "lifeButton"));
		assertEquals("short of the price", life, GameUtil.hero.life);
		assertEquals(19, GameUtil.hero.gold);
		GameUtil.hero.gold = 100;
		tap(widget(shop, "lifeButton"));
		assertEquals(life + 500, GameUtil.hero.life);
		assertEquals(80, GameUtil.hero.gold);
		assertEquals(1, GameUtil.config.purchaseCount);
		tap(widget(shop, "backButton"));
		waitUntil("the map", () -> top() == screen);

		// The same ShopScene2 instance is used again; on floor 20 its label and purchase count
		// change.
		visit(20);
		assertEquals("生命+800", label(shop, "lifeButton"));
		assertEquals("the purchases count anew", 0, GameUtil.config.purchaseCount);
		int attack = GameUtil.hero.attack;
		// Attack +6 costs 50 here, since gold drops from 80 to 30.
		tap(widget(shop, "attackButton"));
		assertEquals(attack + 6, GameUtil.hero.attack);
		assertEquals(30, GameUtil.hero.gold);
	}

	@Test
	public void theExperienceShopRisesToItsSecondTierFromFloor18() {
		visit(28);
		UpgradeScreen shop = UpgradeScreen.getInstance();
		assertSame(shop, top());
		// 69 experience is not enough; 300 buys one level for 70, which leaves 230.
		GameUtil.hero.experience = 69;
		tap(widget(shop, "levelButton"));
		assertEquals("short of the price", 1, GameUtil.hero.level);
		assertEquals(69, GameUtil.hero.experience);
		GameUtil.hero.experience = 300;
		tap(widget(shop, "levelButton"));
		assertEquals(2, GameUtil.hero.level);
		assertEquals(230, GameUtil.hero.experience);
		tap(widget(shop, "backButton"));
		visit(18);
		// On floor 18 one tap raises the level from 2 to 5 for 190 experience, taking 230 down to
		// 40.
		tap(widget(shop, "levelButton"));
		assertEquals(5, GameUtil.hero.level);
		assertEquals(40, GameUtil.hero.experience);
	}

	@Test
	public void theKeyShopsSellAndBuyKeys() {
		MapScreen screen = enter(25, 5, 6);
		pad(3);
		ItemShopScene keys = ItemShopScene.getInstance();
		assertSame(keys, top());
		GameUtil.hero.gold = 19;
		tap(widget(keys, "keyGoldButton"));
		assertEquals("short of the price", 19, GameUtil.hero.gold);
		GameUtil.hero.gold = 20;
		tap(widget(keys, "keyGoldButton"));
		tap(widget(keys, "leaveButton"));
		// The key count is checked only after leaving the shop, by waiting until it reaches 2; the
		// 20-gold price leaves 0.
		waitUntil("the yellow key", () -> GameUtil.hero.itemCounts[0] == 2);
		assertEquals(0, GameUtil.hero.gold);

		enter(40, 7, 6);
		pad(3);
		ShopScene buyer = ShopScene.getInstance();
		assertSame(buyer, top());
		// Selling the one red key gives 250 gold; a second tap, with no red key left, changes
		// nothing.
		tap(widget(buyer, "redKeyButton"));
		assertEquals(250, GameUtil.hero.gold);
		assertEquals(0, GameUtil.hero.itemCounts[2]);
		tap(widget(buyer, "redKeyButton"));
		assertEquals("no red key is left to sell", 250, GameUtil.hero.gold);
		// The MapScreen obtained on floor 25 is the same one that now shows floor 40.
		assertTrue(screen.floor == 40);
	}
}
