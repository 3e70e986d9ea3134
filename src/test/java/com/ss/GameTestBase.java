package com.ss;

import static org.junit.Assert.assertSame;

import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ResultScreen;
import com.ss.game2.GameUtil;
import com.ss.manager.GameView;
import com.ss.manager.Page;
import com.ss.manager.Widget;
import com.valnonix.webview.AppConnect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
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
		GameUtil.hero.reset();
		GameUtil.config.reset();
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
		try {
			Field field = page.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (Widget) field.get(page);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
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
