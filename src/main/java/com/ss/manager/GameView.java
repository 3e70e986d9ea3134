/*
 * Runs the game's single surface view: a background thread updates each registered Ticker and each
 * non-hidden Page, draws the page stack, then sleeps out the rest of a 40 ms frame. The top of
 * pageStack receives touches. pushPage, removePage, transitionTo, replacePage and finishPage move
 * pages through states 1 to 5, and a fading top holds the next page in pendingPage until its own
 * update reaches finishPage. When the design size differs from the screen size, frames are drawn
 * into an offscreen bitmap and copied through a translate matrix, and touches are shifted back by
 * the same offset.
 */
package com.ss.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ss.utils.GameUtils;

import java.util.ArrayList;

public final class GameView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private static GameView instance = null;
	public static boolean isSmallScreen;
	private static int frameDelay;
	protected static Typeface typeface = Typeface.DEFAULT;
	private static int screenWidth;
	private static int screenHeight;

	private boolean paused;
	private boolean running;
	private final Paint paint;
	private ArrayList pageStack;
	private SurfaceHolder holder;
	private ArrayList tickers;
	/**
	 * When set, onPause and onResume are passed to it instead of being handled here.
	 */
	private Stage listener;
	private GameActivity activity;
	private ArrayList pauseListeners;
	private TextPopup popup;
	/**
	 * Page to push once the top finishes fading out; transitionTo and replacePage set it and
	 * finishPage pushes it.
	 */
	private Page pendingPage;
	/**
	 * True when finishPage must remove the faded-out page before pushing pendingPage
	 * (replacePage); false leaves it in the stack (transitionTo).
	 */
	private boolean swapPending;
	private static Paint dimPaint;

	/**
	 * True when screen and design sizes match, so frames go straight to the surface and touches
	 * are used unchanged.
	 */
	private boolean noScaling;
	private boolean scaled;
	private static int designWidth;
	private static int designHeight;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Screen-sized frame that pages draw into; the loop copies it onto the surface through matrix.
	 */
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private Matrix matrix;
	private int offsetX;
	private int offsetY;

	protected GameView(GameActivity gameActivity, int delay,
			int width, int height, int surfaceWidth, int surfaceHeight) {
		super(gameActivity);
		setFocusable(true);
		this.activity = gameActivity;
		// A new view takes over from the previous one. The old view's pages, tickers and listeners
		// are dropped, and its loop is stopped and woken so that it ends.
		if (instance != null) {
			GameView previous = instance;
			previous.running = false;
			previous.resumeUpdates();
			previous.pageStack.clear();
			previous.pendingPage = null;
			previous.tickers.clear();
			previous.listener = null;
			previous.pauseListeners.clear();
		}
		instance = this;
		// the frame delay is fixed; the delay argument is not used
		frameDelay = 40;
		isSmallScreen = surfaceHeight < 400;
		screenWidth = width;
		screenHeight = height;
		designWidth = surfaceWidth;
		designHeight = surfaceHeight;
		running = false;
		paused = false;
		pageStack = new ArrayList();
		tickers = new ArrayList();
		pauseListeners = new ArrayList();
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setTypeface(typeface);
		scaled = false;
		if (width == surfaceWidth && height == surfaceHeight) {
			noScaling = true;
			viewWidth = surfaceWidth;
			viewHeight = surfaceHeight;
		} else {
			noScaling = false;
			buffer = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
			matrix = new Matrix();
			scaled = false;
		}
		if (!noScaling) {
			matrix.reset();
			// Subtraction binds tighter than >>, so this is half the size difference. Example:
			// design 480x800 and screen 320x480 give offsetX 80 and offsetY 160, centering the
			// buffer.
			offsetX = (designWidth - screenWidth >> 1);
			offsetY = (designHeight - screenHeight >> 1);
			viewWidth = screenWidth;
			viewHeight = screenHeight;
			matrix.postTranslate(offsetX, offsetY);
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		Log.i("XXMagicTower", "surfaceCreated");
		// The running check keeps a repeated surfaceCreated from starting a second loop thread.
		if (!running) {
			running = true;
			new Thread(this).start();
			if (listener != null) {
				listener.onSurfaceCreated();
			}
		}
	}

	public static final GameView getInstance() {
		return instance;
	}

	/**
	 * The page is marked hidden even when it was not in the stack, and onExit runs only if it was
	 * removed and notify is set. Returns the new top, or null on an empty stack, leaving its state
	 * for the caller to set.
	 */
	private final Page removePage(Page page, boolean notify) {
		boolean removed = pageStack.remove(page);
		page.setState(5);
		if ((removed) && (notify))
			page.onExit();
		int i = pageStack.size();
		Page result = null;
		if (i > 0) {
			result = (Page) pageStack.get(i - 1);
			// An overlay top keeps the pages beneath it in state 3, so they are still drawn and
			// updated. This walks down to the first non-overlay page and includes it.
			if (result.overlay)
				for (int j = i - 1; j > 0; j--) {
					Page below = (Page) pageStack.get(j - 1);
					below.setState(3);
					if (!below.overlay)
						break;
				}
		}
		return result;
	}

	/**
	 * Black at alpha 120 over the whole screen, drawn before each overlay page so the pages
	 * beneath look dimmed.
	 */
	public static final void drawDimmer(Canvas canvas) {
		if (dimPaint == null) {
			dimPaint = new Paint();
			dimPaint.setARGB(120, 0, 0, 0);
		}
		canvas.drawRect(0.0F, 0.0F, screenWidth, screenHeight, dimPaint);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceHolder,
			int format, int width, int height) {
		Log.i("XXMagicTower", "surfaceChanged");
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		Log.i("XXMagicTower", "surfaceDestroyed");
	}

	public static final int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Bottom to top, so later pages paint over earlier ones. Alpha goes back to 255 after each
	 * page because pages change the shared paint. The popup is drawn last, and only while the
	 * stack is not empty.
	 */
	private void drawPages(Canvas canvas) {
		int i = pageStack.size();
		if (i > 0) {
			Paint framePaint = paint;
			for (int j = 0; j < i; j++) {
				Page page = (Page) pageStack.get(j);
				if (page.state != 5) {
					if (page.overlay)
						drawDimmer(canvas);
					page.drawAll(canvas, framePaint);
					framePaint.setAlpha(255);
				}
			}
			if ((popup != null) && (popup.visible)) {
				popup.drawSelf(canvas, framePaint);
				framePaint.setAlpha(255);
			}
		}
	}

	protected static void activatePage(Page page) {
		page.setState(2);
	}

	public static final int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * The new page starts in state 1 (fading in) when it has a fade-in time, otherwise in state 2.
	 * A non-overlay page hides everything beneath it with state 5.
	 */
	private final void pushPage(Page page) {
		// Example: stack [A] and overlay B pushed leaves A in state 3, still drawn under the
		// dimmer. If A is closedWhenCovered it is removed instead, and the page revealed under it
		// becomes 3.
		int i = pageStack.size();
		if (i > 0) {
			Page top = (Page) pageStack.get(i - 1);
			// A closedWhenCovered top is removed, with onExit, when another page is pushed over it.
			if (top.closedWhenCovered) {
				removePage(top, true);
				i = pageStack.size();
				if ((i > 0) && (page.overlay))
					((Page) pageStack.get(i - 1)).setState(3);
			} else if (page.overlay) {
				top.setState(3);
			} else {
				top.setState(5);
			}
		}
		if (page.fadeInTime > 0) {
			page.setState(1);
		} else {
			page.setState(2);
		}
		pageStack.add(page);
		page.onEnter();
		if (!page.overlay) {
			int j = pageStack.size() - 1;
			for (int k = j; k > 0; k--)
				((Page) pageStack.get(k - 1)).setState(5);
		}
	}

	/**
	 * Example: stack [A, B, C] loses C then B, each hidden and given onExit, and A becomes active.
	 */
	public final void clearPagesAbove(int level) {
		int i = pageStack.size();
		int j = i - 1;
		for (int k = j; k > 0; k--) {
			Page page = (Page) pageStack.get(k);
			page.setState(5);
			page.onExit();
			pageStack.remove(k);
		}
		int m = pageStack.size();
		if (m > 0)
			((Page) pageStack.get(m - 1)).setState(2);
	}

	public final void setListener(Stage stage) {
		listener = stage;
	}

	protected final void transitionTo(Page next) {
		int i = pageStack.size();
		if ((i > 0) && ((Page) pageStack.get(i - 1) == next)) {
			return;
		}
		pendingPage = null;
		if (i > 0) {
			Page top = (Page) pageStack.get(i - 1);
			// Cross-fade only when neither page is an overlay and the top has a fade-out time. The
			// top fades out first, and finishPage pushes next. swapPending false keeps the old top
			// in the stack.
			if ((next.overlay) || (top.overlay)
					|| (top.fadeOutTime <= 0)) {
				pushPage(next);
			} else {
				pendingPage = next;
				swapPending = false;
				top.setState(4);
			}
		} else {
			pushPage(next);
		}
	}

	/**
	 * Acts only when page is the current top; a null newPage means pop. With a fade-out time the
	 * swap waits for finishPage. Otherwise onExit runs after newPage is pushed, and popping the
	 * last page stops the loop and exits the activity.
	 */
	protected final void replacePage(Page page, Page newPage) {
		int i = pageStack.size();
		if (i > 0) {
			Page top = (Page) pageStack.get(i - 1);
			if (top == page) {
				pendingPage = null;
				if (top.fadeOutTime > 0) {
					pendingPage = newPage;
					swapPending = true;
					top.setState(4);
				} else if (newPage != null) {
					removePage(top, false);
					pushPage(newPage);
					top.onExit();
				} else {
					Page below = removePage(top, false);
					if (below != null) {
						// The revealed page fades in again only if the removed page was not an
						// overlay and it has a fade-in time.
						if ((!top.overlay) && (below.fadeInTime > 0)) {
							below.setState(1);
						} else {
							below.setState(2);
						}
						top.onExit();
					} else {
						top.onExit();
						running = false;
						activity.exitGame();
					}
				}
			}
		}
	}

	public final void addTicker(Ticker ticker) {
		if (ticker != null) {
			if (!tickers.contains(ticker)) {
				tickers.add(ticker);
			}
		}
	}

	/**
	 * One popup about two thirds of the screen wide is reused. If parseColoredText yields no
	 * segments, the previous lines stay and are shown again.
	 */
	public final void showMessage(String text) {
		if (popup == null)
			popup = new TextPopup(null, screenWidth * 2 / 3, 2);
		popup.timeout = 1500L;
		ListItem[] segments = GameUtils.parseColoredText(text, Color.YELLOW, Color.WHITE,
				popup.font);
		if (segments != null && segments.length > 0) {
			popup.reset(false);
			for (int i = 0; i < segments.length; i++) {
				popup.addLine(segments[i]);
			}
			popup.layout();
		}
		// The popup's bottom edge sits TextStyle.defaultSize above the bottom of the screen.
		popup.setPosition(screenWidth >> 1, screenHeight - popup.height
				- TextStyle.defaultSize);
		popup.fadeIn();
	}

	public final void removeTicker(Ticker ticker) {
		tickers.remove(ticker);
	}

	/**
	 * Runs when page's fade-out ends. With a pending page, page is removed (swapPending) or left
	 * beneath as state 3 or 5 before the push. Otherwise page is popped, and an empty stack stops
	 * the loop, wakes it if paused and exits the activity.
	 */
	protected final void finishPage(Page page) {
		if (pendingPage != null) {
			if (swapPending) {
				removePage(page, true);
			} else if (pendingPage.overlay) {
				page.setState(3);
			} else {
				page.setState(5);
			}
			pushPage(pendingPage);
		} else {
			Page below = removePage(page, false);
			if (below != null) {
				if ((!page.overlay) && (below.fadeInTime > 0)) {
					below.setState(1);
				} else {
					below.setState(2);
				}
				page.onExit();
			} else {
				page.onExit();
				running = false;
				synchronized (this) {
					notifyAll();
				}
				activity.exitGame();
			}
		}
	}

	/**
	 * Returns false only on an empty stack. An active top that does not take back itself is
	 * popped; otherwise the press is still reported as taken.
	 */
	protected final boolean handleBack() {
		int i = pageStack.size();
		if (i > 0) {
			Page top = (Page) pageStack.get(i - 1);
			if ((top.state == 2) && (!top.canHandleBack())) {
				top.pop();
				return true;
			}
			return true;
		}
		return false;
	}

	protected final void onStart() {
		// Nothing to do on start.
	}

	protected final void onPause() {
		if (listener != null) {
			listener.onPause();
			return;
		}
		paused = true;
		System.currentTimeMillis();
		// Listeners are only looked up here; none is notified.
		for (int i = pauseListeners.size(); i > 0; i--) {
			pauseListeners.get(i - 1);
		}
	}

	/**
	 * Without a listener, the pause flag is cleared and the loop thread waiting in run is woken.
	 */
	protected final void onResume() {
		if (listener != null) {
			listener.onResume();
			return;
		}
		paused = false;
		synchronized (this) {
			notifyAll();
		}
		System.currentTimeMillis();
		// Listeners are only looked up here; none is notified.
		for (int i = pauseListeners.size(); i > 0; i--) {
			pauseListeners.get(i - 1);
		}
	}

	public final void pauseUpdates() {
		paused = true;
	}

	public final void resumeUpdates() {
		paused = false;
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Undoes the matrix translation. Example: with offsetX 80, a touch at x 100 reaches pages
		// as x 20.
		if (!noScaling) {
			if (scaled) {
				int dx = x - offsetX;
				int dy = y - offsetY;
				x = (int) (dx * ((float) screenWidth / viewWidth));
				y = (int) (dy * ((float) screenHeight / viewHeight));
			} else {
				x -= offsetX;
				y -= offsetY;
			}
		}

		int action = event.getAction();
		// A cancel is passed on as an up so pages always see a release.
		if (action == MotionEvent.ACTION_CANCEL)
			action = MotionEvent.ACTION_UP;
		// Only an active top (state 2) gets touches, so fading pages and pages under an overlay
		// ignore them.
		try {
			int count = pageStack.size();
			if (count > 0) {
				Page top = (Page) pageStack.get(count - 1);
				if (top.state == 2)
					top.onTouch(action, x, y);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	@Override
	public final void run() {
		Canvas canvas = null;
		running = true;
		paused = false;
		int i;
		while (running) {
			if (paused) {
				synchronized (this) {
					try {
						// paused is read again under the lock, so a resume between the check
						// above and the wait is not lost.
						while (paused && running)
							wait();
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
			long frameStart = System.currentTimeMillis();
			try {
				// Walked from last to first, so a ticker removing itself in tick, as TextPopup
				// does, doesn't shift the ones not yet visited.
				i = tickers.size();
				int j;
				for (int k = i; k > 0; k = j) {
					Ticker ticker = (Ticker) tickers.get(k - 1);
					if (ticker.isTickable()) {
						ticker.tick(frameStart);
					}
					j = k - 1;
				}

				i = pageStack.size();
				for (int m = i; m > 0; m = j) {
					Page page = (Page) pageStack.get(m - 1);
					if (page.state != 5) {
						page.update(frameStart);
					}
					j = m - 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// lockCanvas may return null while no surface exists; that frame is then skipped and
			// the loop goes on.
			if (this.noScaling) {
				canvas = null;
				try {
					canvas = holder.lockCanvas();
					if (canvas != null) {
						drawPages(canvas);
					} else {
						Log.i("XXMagicTower", "canvas is null");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (canvas != null)
						holder.unlockCanvasAndPost(canvas);
				}
			} else {
				canvas = null;
				try {
					canvas = holder.lockCanvas();
					if (canvas != null) {
						// The whole design area is cleared to black before the buffer is copied,
						// so margins around it stay black.
						drawPages(bufferCanvas);
						paint.setColor(Color.BLACK);
						canvas.drawRect(0.0F, 0.0F, designWidth, designHeight,
								paint);
						canvas.drawBitmap(buffer, matrix, null);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (canvas != null)
						holder.unlockCanvasAndPost(canvas);
				}
			}

			long elapsed = System.currentTimeMillis() - frameStart;
			// Example: a 15 ms frame sleeps 25 ms; a frame of 40 ms or more is followed at once by
			// the next.
			long sleepTime = frameDelay - elapsed;

			if (sleepTime > 0L)
				try {
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
	}
}
