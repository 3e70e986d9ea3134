/*
 * Checks that game data lasts from one start to the next. Before the game starts, beforeStart
 * writes two files in the app's files directory and sets one shared preference, so the first test
 * can check what a start reads from them. The high-score test saves scores through addScore,
 * destroys the activity and starts again to read them back; the restart flag keeps the setup from
 * overwriting that file. The last test flips the player state, saves and loads it through the menu
 * buttons, and compares name=value snapshots.
 */
package com.ss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.ss.a.tiles.PlayerState;
import com.ss.game.MainMenu;
import com.ss.game.MainMenuScreen;
import com.ss.game.MapScreen;
import com.ss.game2.GameUtil;
import com.ss.utils.GameUtils;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** What the game keeps across runs: high scores, the save flag, the preferences and the save. */
public class RecordsTest extends GameTestBase {
	/**
	 * JUnit makes a new instance for each test, so only the second start inside the high-score
	 * test sees this as true.
	 */
	private boolean restart;

	@Override
	protected void beforeStart() throws Exception {
		// On that second start both the file writing and the base class's own setup are skipped,
		// so the score file that addScore wrote is the one that gets read.
		if (restart) {
			return;
		}
		super.beforeStart();
		Context context = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = new FileOutputStream(context.getFilesDir() + "/xr")) {
			// A leading 2 followed by two four-byte values: the first test expects exactly these
			// two scores and a 0 in the third slot.
			out.write(2);
			out.write(GameUtils.intToBytes(90, 4));
			out.write(GameUtils.intToBytes(300, 4));
		}
		try (FileOutputStream out = new FileOutputStream(context.getFilesDir() + "/sol")) {
			out.write(new byte[] { 2, 0, 1, 0 });
		}
		// commit writes synchronously, so the flag is stored before the game reads its
		// preferences.
		context.getSharedPreferences("mgset", Context.MODE_PRIVATE).edit().putBoolean("hasShowPointAction", true).commit();
	}

	@Test
	public void theStartReadsTheScoresTheSaveFlagAndThePreferences() {
		assertEquals(90, GameUtil.saveData.scores[0]);
		assertEquals(300, GameUtil.saveData.scores[1]);
		assertEquals(0, GameUtil.saveData.scores[2]);
		assertTrue(GameUtil.saveFileValid);
		// the map hint was shown on an earlier run
		tap(widget(top(), "startButton"));
		MapScreen screen = MapScreen.getInstance();
		// A new game is expected to load a map and show a ResultScreen over it; tapping confirm
		// must then leave the MapScreen itself on top.
		waitUntil("the story", () -> screen.currentMap != null && top() instanceof com.ss.game.ResultScreen);
		tap(widget(top(), "confirmButton"));
		assertEquals(screen, top());
	}

	@Test
	public void highScoresKeepTheirOrderTiesAndTheirFile() throws Exception {
		int[] scores = GameUtil.saveData.scores;
		// Lower times rank first, so filling with Integer.MAX_VALUE makes every slot slower than
		// any real time; addScore returns the slot it took.
		Arrays.fill(scores, Integer.MAX_VALUE);
		assertEquals(0, GameUtil.saveData.addScore(50));
		assertEquals(0, GameUtil.saveData.addScore(20));
		// 50 went to slot 0, then 20 took slot 0 and pushed 50 to slot 1, so the second 50 lands
		// at slot 2.
		assertEquals("a tie goes after the older time", 2, GameUtil.saveData.addScore(50));
		for (int t = 100; t < 700; t += 100) {
			GameUtil.saveData.addScore(t);
		}
		// The table has nine slots, and the six times from 100 to 600 fill the rest; the check
		// reads the same array that addScore changes in place.
		assertArrayEquals(new int[] { 20, 50, 50, 100, 200, 300, 400, 500, 600 }, scores);
		assertEquals("a full table refuses a slower time", -1, GameUtil.saveData.addScore(600));
		// 550 beats only 600, which drops off the end of the table.
		assertEquals(8, GameUtil.saveData.addScore(550));
		assertEquals(550, scores[8]);

		// the next start reads the file back
		Arrays.fill(scores, 0);
		// The old activity is destroyed and its loop stopped before startGame, and the zeroed
		// array must then be filled again from the file.
		controller.pause().stop().destroy();
		stopLoop();
		restart = true;
		startGame();
		assertArrayEquals(new int[] { 20, 50, 50, 100, 200, 300, 400, 500, 550 }, GameUtil.saveData.scores);
	}

	@Test
	public void everyFlagOfTheGameSurvivesSaveAndLoad() throws Exception {
		MapScreen screen = enter(25, 5, 10);
		PlayerState config = GameUtil.config;
		// Values are set by hand and every public boolean is flipped, so any field that load fails
		// to restore shows up when the snapshots are compared.
		config.level = 7;
		config.purchaseCount = 123456;
		config.treasureQuestStage = 2;
		config.appraisalStage = 1;
		config.secretPassageHintStage = 2;
		for (Field flag : PlayerState.class.getFields()) {
			if (flag.getType() == boolean.class) {
				flag.setBoolean(config, !flag.getBoolean(config));
			}
		}
		String saved = describe(config);
		// The save and load buttons are tapped on the page that back() brings up; reset runs
		// between them, so the comparison shows what load restored.
		back();
		tap(widget(top(), "saveButton"));
		config.reset();
		back();
		tap(widget(top(), "loadButton"));
		// GameUtil.config is read again instead of using the local reference, in case loading
		// replaced the object.
		assertEquals(saved, describe(GameUtil.config));
		assertEquals(screen, top());
	}

	/**
	 * Joins every public field as name=value through toString, so two states can be compared as
	 * strings.
	 */
	private static String describe(PlayerState config) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Field field : PlayerState.class.getFields()) {
			text.append(field.getName()).append('=').append(field.get(config)).append(' ');
		}
		return text.toString();
	}
}
