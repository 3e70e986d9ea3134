/*
 * Exercises the menus and screens around the game: the in-game menu, loading, help, text wrapping,
 * high scores, the endings, pause and resume, exit, the back key and taps outside dialogs. Tests
 * move between pages by tapping named widgets and check top(), the view's popup text,
 * GameUtil.saveData and the activity. The menu() helper opens the in-game menu with the back key
 * and asserts it, so callers begin from the open menu.
 */
package com.ss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ss.game.MainMenu;
import com.ss.game.MainMenuScreen;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ResultScreen;
import com.ss.game.StrategyScreen;
import com.ss.game.TimeSelectScene;
import com.ss.game2.GameUtil;
import com.ss.manager.TextPopup;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;
import com.ss.utils.GameUtils;
import com.ss.utils.SoundManager;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MenusTest extends GameTestBase {
	/** The text of the message the game view shows. */
	private String message() {
		return text(field(view, "popup"));
	}

	private MainMenu menu() {
		// Back on the map opens the in-game MainMenu.
		back();
		assertTrue(top() instanceof MainMenu);
		return (MainMenu) top();
	}

	@Test
	public void theInGameMenuContinuesSavesLoadsHelpsAndLeaves() {
		MapScreen screen = enter(26, 5, 10);
		tap(widget(menu(), "continueButton"));
		assertSame(screen, top());

		tap(widget(menu(), "saveButton"));
		assertEquals("保存游戏完毕", message());
		assertTrue(GameUtil.readSaveFlag());
		// Moves the hero from row 10 to 9, so seeing row 10 after the load shows that the saved
		// position came back.
		pad(3);
		tap(widget(menu(), "loadButton"));
		assertEquals(10, GameUtil.hero.row);
		assertSame(screen, top());

		tap(widget(menu(), "helpButton"));
		assertTrue(top() instanceof StrategyScreen);
		// the menu gives way to the page pushed over it
		back();
		assertSame(screen, top());
		tap(widget(menu(), "menuButton"));
		assertTrue(top() instanceof MainMenuScreen);
	}

	@Test
	public void loadingFromTheMainMenuNeedsASave() {
		// Without a save, loading shows a message and the main menu stays on top.
		tap(widget(top(), "loadButton"));
		assertEquals("没有游戏存档", message());
		assertTrue(top() instanceof MainMenuScreen);

		// Saves on floor 30, leaves to the main menu, and loads back into the same MapScreen.
		MapScreen screen = enter(30, 5, 10);
		tap(widget(menu(), "saveButton"));
		tap(widget(menu(), "menuButton"));
		tap(widget(top(), "loadButton"));
		assertSame(screen, top());
		assertEquals(30, screen.floor);
	}

	@Test
	public void helpShowsTheGuideAndTheGoodsAndSearchesForMore() {
		tap(widget(top(), "helpButton"));
		StrategyScreen help = StrategyScreen.getInstance();
		assertSame(help, top());
		Widget scroll = help.getChild(0);
		assertFalse(text(scroll.getChild(0)).isEmpty());
		// One guide text followed by 27 goods entries.
		assertEquals(1 + 27, scroll.getChildCount());
		// The more button starts an ACTION_VIEW intent whose data contains "search".
		tap(widget(help, "moreButton"));
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertTrue(search.getDataString().contains("search"));
		tap(widget(help, "backButton"));
		assertTrue(top() instanceof MainMenuScreen);
	}

	@Test
	public void textWrapsAtAnyWidthAndEmptyTextGivesNoItems() throws Exception {
		TextStyle style = TextStyle.ofSize(TextStyle.defaultSize);
		// Half a character's width fits no character, so each one takes its own line.
		int narrow = style.measureWidth("宝") / 2;
		// a character wider than the line stands alone on its line, the last one too
		FutureTask<String[][]> wrap = new FutureTask<>(() -> new String[][] {
				GameUtils.wrapLines("宝石宝", narrow, style), GameUtils.wrapText("宝石宝", narrow, narrow, style) });
		Thread thread = new Thread(wrap);
		thread.setDaemon(true);
		thread.start();
		String[][] lines = wrap.get(5, TimeUnit.SECONDS);
		assertArrayEquals(new String[] { "宝", "石", "宝" }, lines[0]);
		assertArrayEquals(new String[] { "", "宝", "石", "宝" }, lines[1]);
		// Empty input parses to zero items.
		assertEquals(0, GameUtils.parseColoredText("", -256, -1, style).length);
	}

	@Test
	public void highScoresListTheRecordedTimes() {
		tap(widget(top(), "scoreButton"));
		// With no scores, a message appears and the main menu stays.
		assertEquals("没有高分记录", message());
		GameUtil.saveData.addScore(321);
		tap(widget(top(), "scoreButton"));
		assertTrue(top() instanceof TimeSelectScene);
		Widget scroll = top().getChild(0);
		// The first entry shows the added score of 321. The second entry has no score yet.
		assertEquals("耗时321秒", ((String[]) field(widget(scroll.getChild(0), "label"), "lines"))[0]);
		assertEquals("无纪录", ((String[]) field(widget(scroll.getChild(1), "label"), "lines"))[0]);
		tap(widget(top(), "backButton"));
		assertTrue(top() instanceof MainMenuScreen);
	}

	@Test
	public void thePrincessesEndTheGameAndThePlayTimeIsRecorded() {
		for (int floor : new int[] { 0, 53 }) {
			// The princess stands at (5,2) on both floor 0 and floor 53, one step up from here.
			MapScreen screen = enter(floor, 5, 3);
			// A play time of 125900 ms is recorded as 125 seconds, the fraction dropped.
			screen.playTime = 125900;
			pad(3);
			// Confirms every dialog line until the result screen comes.
			while (top() instanceof OptionDialog) {
				tap(widget(top(), "okButton"));
			}
			assertTrue(top() instanceof ResultScreen);
			assertEquals(floor == 0 ? "FalseGongZhuResult" : "TrueGongZhuResult", String.valueOf(field(top(), "result")));
			tap(widget(top(), "confirmButton"));
			assertTrue(top() instanceof MainMenuScreen);
		}
		assertEquals(125, GameUtil.saveData.scores[0]);
		assertEquals(125, GameUtil.saveData.scores[1]);
	}

	@Test
	public void pauseStopsSoundAndUpdatesAndResumeStartsThemAgain() {
		// Pause turns off SoundManager's enabled flag and sets the view's paused flag. Resume
		// reverses both.
		controller.pause();
		assertFalse((Boolean) field(SoundManager.getInstance(), "enabled"));
		assertTrue((Boolean) field(view, "paused"));
		controller.resume();
		assertTrue((Boolean) field(SoundManager.getInstance(), "enabled"));
		assertFalse((Boolean) field(view, "paused"));
	}

	@Test
	public void exitLeavesTheGame() {
		tap(widget(top(), "exitButton"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBackKeyOnEachScreen() {
		tap(widget(top(), "helpButton"));
		back();
		assertTrue("help closes", top() instanceof MainMenuScreen);
		GameUtil.saveData.addScore(60);
		tap(widget(top(), "scoreButton"));
		back();
		assertTrue("the scores close", top() instanceof MainMenuScreen);

		MapScreen screen = enter(30, 8, 10);
		// Walks up from (8,10) into the floor 30 shop.
		pad(3);
		back();
		waitUntil("the shop closes", () -> top() == screen);
		GameUtil.hero.addItem(10, 1);
		// Places a monster on the floor so that the book button can turn enabled.
		screen.currentMap.tiles[0][0] = new com.ss.a.tiles.Monster((byte) 0);
		waitUntil("the book", () -> widget(screen, "monsterBookButton").enabled);
		tap(widget(screen, "monsterBookButton"));
		assertTrue(top() instanceof com.ss.game.BattleScreen);
		back();
		waitUntil("the book closes", () -> top() == screen);
		// Back on the map opens the menu, and back again closes it.
		back();
		assertTrue("the map opens the menu", top() instanceof MainMenu);
		back();
		waitUntil("the menu closes", () -> top() == screen);

		tap(widget(menu(), "menuButton"));
		// Back on the main menu finishes the activity.
		back();
		assertTrue("the main menu leaves the game", activity.isFinishing());
	}

	@Test
	public void aTouchThatNoButtonTakesChoosesForTheDialogs() {
		// Takes the screen from floor 25. The same instance then serves floor 29 and the later
		// floors.
		MapScreen screen = enter(25, 7, 6);
		// the key shop's question has both buttons: a touch elsewhere cancels
		GameUtil.hero.life = 100;
		enter(29, 7, 6);
		pad(3);
		// The life shop asks 15 gold. The gold staying 15 shows the outside touch cancelled the
		// question.
		GameUtil.hero.gold = 15;
		tap(100, 100);
		assertSame(screen, top());
		assertEquals(15, GameUtil.hero.gold);
		// a line with only its OK button: a touch elsewhere confirms
		enter(25, 5, 8);
		pad(3);
		assertTrue(top() instanceof OptionDialog);
		tap(100, 100);
		assertSame(screen, top());
		// the opening story leaves on any touch
		tap(widget(menu(), "menuButton"));
		tap(widget(top(), "startButton"));
		waitUntil("the story", () -> top() instanceof ResultScreen);
		// The opening story leaves on a touch anywhere and returns to the same map.
		tap(10, 10);
		assertSame(screen, top());
	}
}
