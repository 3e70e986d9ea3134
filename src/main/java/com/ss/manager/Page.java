/*
 * Base for the layers in GameView's page stack. GameView sets the state, and update, called each
 * frame for pages not hidden, advances fade progress, passes it to every child and calls
 * activatePage or finishPage when a fade ends. Drawing runs the subclass draw, then visible
 * children in insertion order, then effects. Touches go to the focused child first, then to the
 * rest from last added to first. push and pop go through transitionTo and replacePage.
 */
package com.ss.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Screen layer with states 1 fading in, 2 active (gets touches), 3 shown under an overlay page, 4
 * fading out, and 5 hidden (not drawn or updated).
 */
public abstract class Page {
	/**
	 * closedWhenCovered pages are removed when another page is pushed over them; overlay pages are
	 * drawn over a dimmer with the pages below kept visible.
	 */
	protected boolean closedWhenCovered, overlay;
	private long startTime;
	protected int fadeInTime;
	protected int fadeOutTime;
	/**
	 * Fade position from 0 (invisible) to 1 (fully shown).
	 */
	protected float progress;
	protected Widget focusedChild;
	/**
	 * Starts hidden (5) until GameView pushes the page.
	 */
	protected int state;
	private ArrayList children;
	private ArrayList effects;
	private boolean touchDragging;
	private boolean touchActive;

	public Page(boolean closedWhenCoveredPage, boolean overlayPage) {
		closedWhenCovered = false;
		overlay = false;
		startTime = 0L;
		fadeInTime = 0;
		fadeOutTime = 0;
		progress = 0.0F;
		state = 5;
		closedWhenCovered = closedWhenCoveredPage;
		overlay = overlayPage;
		children = new ArrayList();
		focusedChild = null;
		touchActive = false;
		effects = new ArrayList();
	}

	public Page() {
		this(false, false);
	}

	public final Widget getChild(int index) {
		return (Widget) children.get(index);
	}

	/**
	 * fadeInTime and fadeOutTime are in ms. Negative values become 0, meaning no fade.
	 */
	public final void setTiming(int fadeInTime, int fadeOutTime) {
		this.fadeOutTime = fadeOutTime < 0 ? 0 : fadeOutTime;
		this.fadeInTime = fadeInTime < 0 ? 0 : fadeInTime;
	}

	public final boolean isActive() {
		return state == 2;
	}

	public final void pop() {
		GameView.getInstance().replacePage(this, null);
	}

	public final int getChildCount() {
		return children.size();
	}

	/**
	 * Entering 1 restarts the clock with progress 0 and entering 4 restarts it with progress 1;
	 * any other state sets progress to 1. Setting the current state again does nothing,
	 * onStateChanged included.
	 */
	protected final void setState(int newState) {
		if (state != newState) {
			state = newState;
			switch (state) {
			case 1:
				startTime = System.currentTimeMillis();
				progress = 0;
				break;
			case 4:
				startTime = System.currentTimeMillis();
				// falls through
			default:
				progress = 1;
				break;
			}
			onStateChanged(newState);
		}
	}

	/**
	 * Returns false once the fade is over. Example: duration 500 and 250 ms elapsed gives 0.5
	 * either way; 600 ms gives 1.2 forward, clamped to 1, or -0.2 backward, clamped to 0.
	 */
	private boolean stepProgress(long duration, long now, boolean isForward) {
		if (duration > 0) {
			progress = (float) (now - startTime) / (float) duration;
		} else {
			progress = 1.0F;
		}
		if (!isForward) {
			progress = (1 - progress);
		}
		if (isForward && progress >= 1.0F || !isForward && progress <= 0.0F) {
			if (progress < 0.0F)
				progress = 0.0F;
			else if (progress > 1.0F)
				progress = 1.0F;
			return false;
		}
		return true;
	}

	public void update(long now) {
		switch (state) {
		case 1:
			// Children still get this frame's fading update even when it is the one that ends the
			// fade.
			if (!stepProgress(fadeInTime, now, true)) {
				GameView.activatePage(this);
			}
			for (int i = children.size() - 1; i >= 0; i--) {
				Widget child = (Widget) children.get(i);
				child.update(now, true, true, progress);
			}
			break;
		case 4:
			// finishPage may already have removed this page; its children still get the final
			// progress of 0.
			if (!stepProgress(fadeOutTime, now, false)) {
				GameView.getInstance().finishPage(this);
			}
			for (int j = children.size() - 1; j >= 0; j--) {
				Widget child = (Widget) children.get(j);
				child.update(now, true, false, progress);
			}
			break;
		default:
			for (int j = children.size() - 1; j >= 0; j--) {
				Widget child = (Widget) children.get(j);
				child.update(now, false, false, 0.0F);
			}
			break;
		}

		// Walked backwards because finished effects are reset and removed here. Others update at
		// most once per frameInterval.
		for (int j = this.effects.size() - 1; j >= 0; j--) {
			Sprite effect = (Sprite) this.effects.get(j);
			if (effect.finished) {
				effect.reset();
				this.effects.remove(j);
			} else if (now - effect.startTime >= effect.frameInterval) {
				effect.startTime = now;
				effect.update(now);
			}
		}
	}

	protected abstract void draw(Canvas canvas, Paint paint);

	public final void addEffect(Sprite effect) {
		effects.add(effect);
	}

	protected void onWidgetClicked(Widget child) {
	}

	public void push() {
		GameView.getInstance().transitionTo(this);
	}

	protected void onEnter() {
	}

	protected void drawChildren(Canvas canvas, Paint paint) {
		int i = children.size();
		for (int j = 0; j < i; j++) {
			Widget child = (Widget) children.get(j);
			if (!child.visible)
				continue;
			// Alpha is set only for translucent widgets and reset after each, so the next widget
			// starts opaque.
			if (child.alpha < 255)
				paint.setAlpha(child.alpha);
			child.draw(canvas, paint);
			paint.setAlpha(255);
		}
	}

	/**
	 * Takes child from another page, clearing that page's focus if it was on child; adding twice
	 * keeps one entry.
	 */
	public final void addChild(Widget child) {
		if ((child.owner != null) && (child.owner != this)) {
			Page previousOwner = child.owner;
			if (previousOwner.children.remove(child)) {
				child.owner = null;
				if (previousOwner.focusedChild == child) {
					previousOwner.focusedChild = null;
				}
			}
		}
		if (!children.contains(child)) {
			children.add(child);
		}

		child.owner = this;
	}

	public boolean onTouch(int action, int touchX, int touchY) {
		// A down starts a new gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			touchDragging = false;
		}
		// The focused child is tried first and skipped below, so it never gets the same event
		// twice.
		if (focusedChild != null && (focusedChild.visible)
				&& (focusedChild.enabled)) {
			if (focusedChild.onTouch(action, touchX, touchY)) {
				return true;
			}
		}
		// Last added first, the reverse of drawing order, so the widget drawn on top is asked
		// first.
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = (Widget) children.get(i);
			if ((child != focusedChild) && (child.visible) && (child.enabled)) {
				if (child.onTouch(action, touchX, touchY))
					return true;
			}
		}
		return false;
	}

	protected void onStateChanged(int newState) {
	}

	protected void onExit() {
	}

	protected void drawAll(Canvas canvas, Paint paint) {
		draw(canvas, paint);
		drawChildren(canvas, paint);
		int i = effects.size();
		for (int j = 0; j < i; j++) {
			Sprite effect = (Sprite) effects.get(j);
			effect.draw(canvas, paint);
			paint.setAlpha(255);
		}
	}

	protected final void setFocus(Widget widget) {
		focusedChild = widget;
	}

	public boolean canHandleBack() {
		return false;
	}

	public final void clearEffects() {
		effects.clear();
	}

	/**
	 * Owners are cleared first, so a later addChild elsewhere won't try to remove the widget from
	 * this page.
	 */
	public final void removeChildren() {
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = (Widget) children.get(i);
			child.owner = null;
		}
		children.clear();
		focusedChild = null;
	}
}
