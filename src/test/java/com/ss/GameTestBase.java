package com.ss;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.ss.game2.GameUtil;
import com.ss.manager.GameActivity;
import com.valnonix.webview.AppConnect;
import com.ss.manager.GameView;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ResultScreen;
import com.ss.manager.Page;
import com.ss.manager.Widget;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts GameActivity as a device does: landscape 800 x 480, then surfaceCreated through the
 * view's holder callbacks, so the game loop and GameInitializer run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected GameView view;

	@Before
	public void startGame() throws Exception {
		freshProcess();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = GameView.getInstance();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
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

	protected void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger down and up at screen pixels. */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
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
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
