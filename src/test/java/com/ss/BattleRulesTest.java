/*
 * Tests both battle scenes one step at a time. The game's static random is swapped for scripted
 * Dice, the view's update loop is paused, and each tick queues rolls and calls BattleScene2.update
 * with a clock moved 400 ms on. Results are read from the scene's private fields by reflection.
 * Each test starts from the fresh game that GameTestBase sets up.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.a.tiles.Monster;
import com.ss.game.BattleScene;
import com.ss.game.BattleScene2;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game2.GameUtil;
import com.ss.utils.GameUtils;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

/** The battles' rules, with the dice scripted and the game loop paused so each tick is one turn. */
public class BattleRulesTest extends GameTestBase {
	/** Rolls the scripted values, then 99: no miss, no critical hit, no status, no ability. */
	static final class Dice extends Random {
		/**
		 * Rolls are taken in order. The bound is ignored, so each queued value must already lie in
		 * the range the battle code asks for.
		 */
		final ArrayDeque<Integer> rolls = new ArrayDeque<>();

		@Override
		public int nextInt(int bound) {
			return rolls == null || rolls.isEmpty() ? 99 : rolls.poll();
		}
	}

	private final Dice dice = new Dice();
	private BattleScene2 battle;
	private Monster monster;
	/**
	 * The time handed to update starts 100 s ahead of the wall clock and grows 400 ms per tick, so
	 * each update sees a later time than the one before.
	 */
	private long ticks = System.currentTimeMillis() + 100000;

	/**
	 * Starts the auto battle with the monster at (5,9) of the started game, the game loop paused;
	 * a battle still going is left first.
	 */
	private Monster fight(int id) throws Exception {
		// A second fight in the same test first leaves the battle still on top; updates are
		// resumed so the scene can return to the map before the loop is paused again.
		if (top() instanceof BattleScene2) {
			back();
			view.resumeUpdates();
			waitUntil("the map", () -> top() instanceof MapScreen);
		}
		MapScreen screen = MapScreen.getInstance();
		// The static random is set by reflection, so every roll in the battle comes from the dice
		// queue.
		Field random = GameUtils.class.getDeclaredField("random");
		random.setAccessible(true);
		random.set(null, dice);
		// Once paused, the scene only moves on through tick; the idle lets the threads and the
		// looper settle first.
		view.pauseUpdates();
		idle(100);
		Monster target = new Monster((byte) id);
		// The monster sits on a real cell, so a won battle has a tile to clear;
		// theHeroWinsWhenBothFallOnOneTick checks that cell.
		put(screen, target, 5, 9);
		battle = BattleScene2.getInstance();
		battle.startBattle(target);
		// Tests tune and check the monster held by the scene, not target.
		monster = (Monster) field(battle, "monster");
		return monster;
	}

	/**
	 * With no rolls given, every draw in that turn returns 99.
	 */
	private void tick(Integer... rolls) {
		for (int roll : rolls) {
			dice.rolls.add(roll);
		}
		battle.update(ticks += 400);
	}

	private int heroDamage() {
		return (Integer) field(battle, "heroDamage");
	}

	@Test
	public void missesAndCriticalHits() throws Exception {
		Set<Integer> rolls = new HashSet<>();
		for (int i = 0; i < 5; i++) {
			// These calls use the real Random set by GameTestBase; five calls within a moment must
			// not all match.
			rolls.add(GameUtils.randomPercent(100));
		}
		assertTrue("rolls in one millisecond differ", rolls.size() > 1);
		newGame();
		GameUtil.hero.attack = 20;
		fight(0).agility = 50;
		monster.life = 1000;
		int hp = monster.life;
		// 49 is under agility 50, so the hero's blow misses and the monster keeps its life.
		tick(49);
		assertEquals("a roll under the monster's agility misses", hp, monster.life);
		tick();
		// 50 is not under agility, so the blow lands, and 4 as the second roll makes it critical.
		// The ticks without rolls take no life from the monster, as the running totals show.
		tick(50, 4);
		assertEquals("a critical hit doubles", hp - 2 * heroDamage(), monster.life);
		tick();
		// 5 as the second roll gives a plain hit, so the total loss is 2 + 1 = 3 times heroDamage.
		tick(50, 5);
		assertEquals("a plain hit", hp - 3 * heroDamage(), monster.life);
	}

	@Test
	public void monsterHitsPoisonOrWeakenAndTheIronMonsterLosesOnePerHit() throws Exception {
		newGame();
		GameUtil.hero.defense = 0;
		fight(0).weakenAmount = 10;
		monster.poisonAmount = 30;
		tick();
		// In the monster's turn, two 99s come first and then the status roll: 20 is under
		// poisonAmount 30, so the hero becomes poisoned (status 2).
		tick(99, 99, 20);
		assertEquals("poisoned", 2, GameUtil.hero.status);
		GameUtil.hero.status = 0;
		tick();
		// 9 is under both weakenAmount 10 and poisonAmount 30, yet the result is weak (status 1),
		// so weakening wins.
		tick(99, 99, 9);
		assertEquals("weak", 1, GameUtil.hero.status);
		// The damage is attack shifted right by one, minus defense; for example, attack 10 and
		// defense 2 give 5 - 2 = 3.
		assertEquals("weakness halves the hero's attack", (GameUtil.hero.attack >> 1) - monster.defense, heroDamage());

		GameUtil.hero.attack = 1000;
		GameUtil.hero.status = 0;
		fight(31);
		int hp = monster.life;
		// Monster 31 loses only 1 life, even with attack 1000 and the critical roll 0.
		tick(50, 0);
		assertEquals(hp - 1, monster.life);
	}

	@Test
	public void theJobsAbilities() throws Exception {
		newGame();
		// the sage (job 1) at tier 3 drains 76 life on each of his turns
		GameUtil.hero.job = 1;
		GameUtil.hero.jobTier = 3;
		// With attack 0, the drain is the only thing that changes either life total.
		GameUtil.hero.attack = 0;
		fight(5).life = 1000;
		int life = GameUtil.hero.life;
		tick();
		assertEquals(life + 76, GameUtil.hero.life);
		assertEquals(1000 - 76, monster.life);

		// the tyrant (job 2) at tier 3 reflects a blow under a roll of 60
		GameUtil.hero.job = 2;
		GameUtil.hero.defense = 0;
		fight(5).life = 1000;
		tick();
		int taken = GameUtil.hero.life;
		// The fourth roll, 59, is under 60, so the blow is reflected: the monster loses exactly
		// the life the hero lost in that tick.
		tick(99, 99, 99, 59);
		taken -= GameUtil.hero.life;
		assertTrue(taken > 0);
		assertEquals(1000 - taken, monster.life);

		// the brave (job 3) from tier 2 strikes twice before the monster answers
		GameUtil.hero.job = 3;
		GameUtil.hero.jobTier = 2;
		GameUtil.hero.attack = 500;
		// Attack 500 against 100000 life keeps the monster alive through both strikes, so the two
		// ticks show two hero blows and no answer.
		fight(0).life = 100000;
		life = GameUtil.hero.life;
		tick();
		tick();
		assertEquals(life, GameUtil.hero.life);
		assertEquals(100000 - 2 * heroDamage(), monster.life);
	}

	@Test
	public void theHeroWinsWhenBothFallOnOneTick() throws Exception {
		newGame();
		GameUtil.hero.job = 2;
		GameUtil.hero.jobTier = 2;
		GameUtil.hero.attack = 0;
		GameUtil.hero.defense = 0;
		MapScreen screen = MapScreen.getInstance();
		fight(5);
		tick();
		GameUtil.hero.life = 1;
		monster.life = 1;
		// Both are on 1 life. The monster's blow kills the hero, and roll 0 reflects it onto the
		// monster; the test requires the hero to win.
		tick(99, 99, 99, 0);
		// Neither the battle nor a dialog is left on top.
		assertFalse(top() instanceof BattleScene2);
		assertFalse(top() instanceof OptionDialog);
		// After the win, the monster's cell holds a tile of type 0.
		assertEquals(0, screen.getTile(5, 9).type);
	}

	@Test
	public void theTapBattleCountersOnlyInItsWindow() throws Exception {
		MapScreen screen = newGame();
		Monster target = new Monster((byte) 4);
		put(screen, target, 5, 9);
		view.pauseUpdates();
		idle(100);
		BattleScene scene = BattleScene.getInstance();
		scene.startBattle(target);
		Monster copy = (Monster) field(scene, "monster");
		Object frame = field(scene, "heroFrame");
		// The countdown on the hero frame decides whether a tap counts as a counter; it is set
		// directly to test both sides of the window.
		Field countdown = frame.getClass().getDeclaredField("countdown");
		countdown.setAccessible(true);
		int hp = copy.life;
		int life = GameUtil.hero.life;
		// At countdown 6 the tap falls outside the window, so the monster lands its blow for the
		// scene's damage and loses nothing.
		countdown.setInt(frame, 6);
		tap(100, 50);
		assertEquals("a tap outside the window lets the monster strike", hp, copy.life);
		assertEquals(life - (Integer) field(scene, "damage"), GameUtil.hero.life);
		// At countdown 5 the tap is inside the window: the monster loses exactly 1, and the tap
		// scene stays on top.
		countdown.setInt(frame, 5);
		tap(100, 50);
		assertEquals("a tap in the window counters for 1", hp - 1, copy.life);
		assertSame(scene, top());
	}
}
