package com.ss;

import static org.junit.Assert.assertSame;

import com.ss.a.tiles.GameState;
import com.ss.a.tiles.Tile;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ResultScreen;
import com.ss.game2.GameUtil;
import com.ss.manager.GameView;
import com.ss.manager.ListItem;
import com.ss.manager.Page;
import com.ss.manager.TextPanel;
import com.ss.manager.Widget;
import com.ss.utils.GameUtils;
import com.ss.utils.ObjectList;
import com.valnonix.webview.AppConnect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;

/**
 * A game started as GameHost starts it, in a fresh process, with helpers that look at its pages.
 */
public abstract class GameTestBase extends GameHost {
	@Override
	protected void beforeStart() throws Exception {
		freshProcess();
	}

	/**
	 * Each test stands for a fresh start of the app's process: the game's singletons and its
	 * static records start anew, as they do on a phone.
	 */
	private static void freshProcess() throws Exception {
		Path classes = Paths.get(GameView.class.getClassLoader()
				.getResource("com/ss/manager/GameView.class").toURI()).getParent().getParent().getParent().getParent();
		try (Stream<Path> files = Files.walk(classes.resolve("com/ss"))) {
			for (Path file : (Iterable<Path>) files::iterator) {
				String name = classes.relativize(file).toString();
				if (!name.endsWith(".class")) {
					continue;
				}
				Class<?> type = Class.forName(name.replace('/', '.').replace(".class", ""), false,
						GameView.class.getClassLoader());
				for (Field field : type.getDeclaredFields()) {
					if (field.getName().equals("instance") && Modifier.isStatic(field.getModifiers())
							&& !Modifier.isFinal(field.getModifiers()) && !type.getSimpleName().equals("UpdateThread")) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		}
		// a new GameState: reset() leaves some counters as they were
		for (Field field : GameState.class.getFields()) {
			if (field.getType() == int.class) {
				field.setInt(GameUtil.hero, 0);
			}
		}
		GameUtil.hero.reset();
		GameUtil.config.reset();
		Field random = GameUtils.class.getDeclaredField("random");
		random.setAccessible(true);
		random.set(null, new Random());
		Arrays.fill(GameUtil.saveData.scores, Integer.MAX_VALUE);
		GameUtil.points = 0;
		GameUtil.saveFileValid = false;
		AppConnect.setPoints(0);
	}

	@After
	public void stopLoop() throws Exception {
		Field running = GameView.class.getDeclaredField("running");
		running.setAccessible(true);
		running.setBoolean(view, false);
		view.resumeUpdates();
	}

	/** The page on top of the game view's stack. */
	protected Page top() {
		try {
			Field field = GameView.class.getDeclaredField("pageStack");
			field.setAccessible(true);
			ArrayList<?> stack = (ArrayList<?>) field.get(view);
			synchronized (stack) {
				return stack.isEmpty() ? null : (Page) stack.get(stack.size() - 1);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the middle of a widget, as a finger would. */
	protected void tap(Widget widget) {
		tap((widget.posX + widget.screenX) / 2, (widget.posY + widget.screenY) / 2);
	}

	/** A page's widget, by its field name. */
	protected static Widget widget(Object page, String name) {
		return (Widget) field(page, name);
	}

	/**
	 * Starts a new game from the main menu, waits until the update thread has loaded it, then
	 * closes the opening story and the map hint.
	 */
	protected MapScreen newGame() {
		tap(widget(top(), "startButton"));
		MapScreen screen = MapScreen.getInstance();
		waitUntil("floor 25", () -> screen.currentMap != null && top() instanceof ResultScreen);
		tap(widget(top(), "confirmButton"));
		if (top() instanceof OptionDialog) {
			tap(widget(top(), "okButton"));
		}
		assertSame(screen, top());
		return screen;
	}

	/** Takes the hero to a cell of a floor through the map's own loading, as the fly item does. */
	protected MapScreen enter(int floor, int col, int row) {
		MapScreen screen = top() instanceof MapScreen ? (MapScreen) top() : newGame();
		screen.enterMap(floor, col, row);
		waitUntil("floor " + floor, () -> screen.floor == floor && screen.state2 == 1 && top() == screen);
		return screen;
	}

	/** Places a tile on a cell of the current floor. */
	protected static void put(MapScreen screen, Tile tile, int col, int row) {
		tile.column = (byte) col;
		tile.row = (byte) row;
		screen.currentMap.tiles[row][col] = tile;
	}

	/**
	 * A tap on the direction pad's button (0 left, 1 right, 2 down, 3 up) where its word is drawn,
	 * clear of the corners that up and down share with left and right, then the slide.
	 */
	protected void pad(int direction) {
		Widget pad = MapScreen.getInstance().directionPad;
		int half = pad.width / 2;
		int[][] words = { { pad.posX + half / 3, pad.posY + half }, { pad.screenX - half / 3, pad.posY + half },
				{ pad.posX + half, pad.screenY - half / 3 }, { pad.posX + half, pad.posY + half / 3 } };
		tap(words[direction][0], words[direction][1]);
		waitUntil("the hero's slide", this::heroStill);
	}

	/** The hero stands on his cell, not sliding. */
	protected boolean heroStill() {
		MapScreen screen = MapScreen.getInstance();
		return field(screen, "heroScreenX").equals(field(screen, "targetScreenX"))
				&& field(screen, "heroScreenY").equals(field(screen, "targetScreenY"));
	}

	/** The text a TextPanel shows, its items joined. */
	protected static String text(Object panel) {
		ObjectList items = (ObjectList) field(panel, TextPanel.class, "lineBoxes");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.size; i++) {
			text.append(((ListItem) items.get(i)).text);
		}
		return text.toString();
	}

	protected static Object field(Object owner, String name) {
		return field(owner, owner.getClass(), name);
	}

	protected static Object field(Object owner, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the game's threads and the main looper run until the condition holds (5 s at most). */
	protected void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(20);
		}
	}
}
