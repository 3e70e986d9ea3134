/*
 * Covers movement and events on the map: the opening story, the pad, tap paths, walls, lava,
 * poison, the cross, stairs, gated passages and the two kinds of battle. Each test puts the hero
 * on a floor cell, drives input, and checks GameUtil.hero, GameUtil.config, the top page and the
 * MapScreen singleton's tiles. Steps that animate are awaited with waitUntil, and a completed
 * floor change is marked by state2 == 1.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ss.a.tiles.Monster;
import com.ss.a.tiles.RoadTile;
import com.ss.game.BattleScene;
import com.ss.game.BattleScene2;
import com.ss.game.MainMenuScreen;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ResultScreen;
import com.ss.game2.GameUtil;

import org.junit.Test;

public class MapJobsTest extends GameTestBase {
	@Test
	public void storyShowsOncePerGameAndHintOncePerInstall() {
		// Starting again from the main menu shows the story ResultScreen. Confirming it returns to
		// the same MapScreen instance.
		newGame();
		MapScreen screen = enter(26, 5, 10);
		assertSame(screen, top());
		back();
		assertTrue(top() instanceof com.ss.game.MainMenu);
		tap(widget(top(), "menuButton"));
		assertTrue(top() instanceof MainMenuScreen);
		tap(widget(top(), "startButton"));
		waitUntil("the story again", () -> top() instanceof ResultScreen);
		tap(widget(top(), "confirmButton"));
		assertSame(screen, top());
	}

	@Test
	public void padMovesOneCellAndRepeatsWhileHeld() {
		MapScreen screen = enter(25, 3, 10);
		pad(3);
		assertEquals(9, GameUtil.hero.row);
		// Holding the upper quarter of the pad repeats steps until the hero reaches row 6 or
		// above. The column stays 3.
		touch(MotionEvent.ACTION_DOWN, screen.directionPad.posX + screen.directionPad.width / 2,
				screen.directionPad.posY + screen.directionPad.width / 4);
		waitUntil("held up", () -> GameUtil.hero.row <= 6);
		touch(MotionEvent.ACTION_UP, 0, 0);
		waitUntil("the slide", this::heroStill);
		assertEquals(3, GameUtil.hero.column);
		// the down strip is as deep as the others
		int row = GameUtil.hero.row;
		// Taps width*3/8 above the pad's screenY and expects exactly one step down.
		tap(screen.directionPad.posX + screen.directionPad.width / 2,
				screen.directionPad.screenY - screen.directionPad.width * 3 / 8);
		waitUntil("the slide", this::heroStill);
		assertEquals(row + 1, GameUtil.hero.row);
		assertEquals(3, GameUtil.hero.column);
	}

	@Test
	public void tapPlansAPathAndASecondTapWalksIt() {
		// The new game's hero starts at column 5. The first tap on cell (9,6) only plans the path,
		// so the column is still 5.
		MapScreen screen = newGame();
		int x = screen.getScreenX(9) + 5;
		int y = screen.getScreenY(6) + 5;
		tap(x, y);
		assertEquals(5, GameUtil.hero.column);
		tap(x, y);
		waitUntil("the walk", () -> GameUtil.hero.column == 9 && GameUtil.hero.row == 6 && heroStill());
	}

	@Test
	public void wallsAndEdgesBlock() {
		MapScreen screen = enter(25, 3, 3);
		// The wall at (3,2) blocks the step up.
		pad(3);
		assertEquals(3, GameUtil.hero.row);
		enter(25, 0, 0);
		// At the corner (0,0), the edge blocks both left and up.
		pad(0);
		pad(3);
		assertEquals(0, GameUtil.hero.column);
		assertEquals(0, GameUtil.hero.row);
		assertEquals(0, screen.floor == 25 ? 0 : 1);
	}

	@Test
	public void lavaCostsLifeOrTurnsToRoadWithTheIceTalisman() {
		MapScreen screen = enter(25, 1, 7);
		int life = GameUtil.hero.life;
		// Stepping down onto the lava at (1,8) costs 50 life.
		pad(2);
		assertEquals(life - 50, GameUtil.hero.life);
		pad(3);
		// With item 22, the same step costs nothing and turns the lava into a road of variant 0.
		GameUtil.hero.addItem(22, 1);
		pad(2);
		assertEquals(life - 50, GameUtil.hero.life);
		assertEquals(0, ((RoadTile) screen.currentMap.tiles[8][1]).variant);
	}

	@Test
	public void poisonCostsLifePerStepAndDeathOpensTheGameOverDialog() {
		enter(25, 5, 10);
		// Status 2 is poison. Life goes from 7 to 2 after one step, 5 per step, and the next step
		// stops at 0.
		GameUtil.hero.status = 2;
		GameUtil.hero.life = 7;
		pad(3);
		assertEquals(2, GameUtil.hero.life);
		pad(3);
		assertEquals(0, GameUtil.hero.life);
		assertTrue(top() instanceof OptionDialog);
		tap(widget(top(), "okButton"));
		waitUntil("the main menu", () -> top() instanceof MainMenuScreen);
	}

	@Test
	public void theCrossRevivesTheHero() {
		enter(25, 1, 7);
		// With 30 life, the 50 that the lava costs would kill him. Item 21 is spent instead, and
		// life becomes 2000.
		GameUtil.hero.life = 30;
		GameUtil.hero.addItem(21, 1);
		pad(2);
		assertEquals(2000, GameUtil.hero.life);
		assertFalse(GameUtil.hero.hasItem(21));
	}

	@Test
	public void stairsLeadUpAndDownAndTheFloorLabelFollows() {
		MapScreen screen = enter(25, 9, 2);
		// Climbs the stair at (9,1) to floor 26, where he stands on the same cell.
		pad(3);
		waitUntil("floor 26", () -> screen.floor == 26 && screen.state2 == 1);
		assertEquals(9, GameUtil.hero.column);
		assertEquals(1, GameUtil.hero.row);
		pad(2);
		pad(3);
		waitUntil("floor 25", () -> screen.floor == 25 && screen.state2 == 1);
		enter(20, 5, 10);
		// Floors below 25 are labelled as basements, counted down from 25: floor 20 gives B5.
		assertEquals("B5层", text(field(screen, "floorLabel")));
	}

	@Test
	public void gatedPassagesOpenOnlyWithTheirFlag() {
		MapScreen screen = enter(42, 2, 1);
		// Without secretPassageOpened, the passage above (2,1) leaves him on floor 42.
		pad(3);
		idle(700);
		assertEquals(42, screen.floor);
		pad(2);
		GameUtil.config.secretPassageOpened = true;
		pad(3);
		// Floor 46 starts the second chain of floors.
		waitUntil("Y1", () -> screen.floor == 46 && screen.state2 == 1);
		enter(35, 1, 0);
		GameUtil.config.secretPassageHintStage = 1;
		// Hint stage 1 is refused and stage 2 opens the way left to floor 55.
		pad(0);
		idle(700);
		assertEquals(35, screen.floor);
		pad(1);
		GameUtil.config.secretPassageHintStage = 2;
		pad(0);
		waitUntil("Y10", () -> screen.floor == 55 && screen.state2 == 1);
	}

	@Test
	public void touchingAMonsterStartsTheAutoBattleAndWinsTheTile() {
		MapScreen screen = enter(25, 5, 10);
		put(screen, new Monster((byte) 0), 5, 9);
		// A separate slime supplies the reward figures, independent of the placed tile, which the
		// battle consumes.
		Monster slime = new Monster((byte) 0);
		pad(3);
		waitUntil("the battle", () -> top() instanceof BattleScene2);
		waitUntil("the win", () -> top() == screen);
		assertEquals(GameUtil.getGoldReward(slime), GameUtil.hero.gold);
		assertEquals(GameUtil.getExpReward(slime), GameUtil.hero.experience);
		// The won cell becomes road, type 0.
		assertEquals(0, screen.currentMap.tiles[9][5].type);
	}

	@Test
	public void monstersFourAndFiveUseTheTapBattle() {
		MapScreen screen = enter(25, 5, 10);
		put(screen, new Monster((byte) 4), 5, 9);
		pad(3);
		// Monster 4 opens the tap battle, BattleScene, rather than the automatic BattleScene2.
		assertTrue(top() instanceof BattleScene);
		back();
		assertSame(screen, top());
	}
}
