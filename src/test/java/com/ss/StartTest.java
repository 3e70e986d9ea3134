/*
 * Checks the first screen after start, the tile width derived from the screen size, and the
 * version label's text, read through reflection on private fields. It also checks that building a
 * second GameActivity stops the first view's loop.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.game.MainMenuScreen;
import com.ss.game2.GameUtil;
import com.ss.game.magictower.xinxinmota.R$string;
import com.ss.manager.GameActivity;
import com.ss.manager.GameView;
import com.ss.manager.TextBlock;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTestBase {
	@Test
	public void startShowsMainMenuWithVersion() throws Exception {
		assertTrue(top() instanceof MainMenuScreen);
		// 720 / 11: eleven tiles fit across the shorter side.
		assertEquals(65, GameUtil.tileWidth);
		Field label = MainMenuScreen.class.getDeclaredField("versionLabel");
		label.setAccessible(true);
		Field lines = TextBlock.class.getDeclaredField("lines");
		lines.setAccessible(true);
		String[] text = (String[]) lines.get(label.get(top()));
		assertEquals("版本" + activity.getString(R$string.versionName), text[0]);
	}

	@Test
	public void aNewStartInTheSameProcessEndsTheOldViewsLoop() {
		GameView first = view;
		Robolectric.buildActivity(GameActivity.class).setup();
		// running is private to GameView, so it is read through the base class's field helper.
		assertFalse((Boolean) field(first, "running"));
	}
}
