/*
 * Base for modal pages that dim the whole screen, sit centred on it and slide sideways while
 * opening or closing. The public constructor makes the dialog half the screen in each direction,
 * and passes 400 and 400 to setTiming on the Page base. setSize clamps the size to the screen and
 * recomputes the centred bounds in which content is drawn. drawAll shifts the canvas by the
 * animation progress in states 1 and 4 and draws normally otherwise.
 */
package com.ss.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 对话框的类型，可以是动画式显示的，也可以不是；<br>
 * 对话框必须继承Page；
 */
public abstract class Dialog2 extends Page {
	
	protected int width;
	protected int height;
	
	protected int left;
	protected int top;
	protected int right;
	protected int bottom;

	public Dialog2(boolean closedWhenCovered) {
		// A shift right by one halves each size, so a 480x800 screen gives a 240x400 dialog.
		this(closedWhenCovered, 
				GameView.getScreenWidth() >> 1, GameView.getScreenHeight() >> 1);
	}

	private Dialog2(boolean closedWhenCovered, int width, int height) {
		super(closedWhenCovered, true);
		setTiming(400, 400);
		
		setSize(width, height);
	}
	
	public final void setSize(int w, int h) {
		// Non-positive sizes throw; sizes larger than the screen are clamped below instead of
		// rejected.
		if (w <= 0 || h <= 0) {
			throw new IllegalArgumentException("dialog width or height must > 0");
		}
		
		int sysWidth = GameView.getScreenWidth();
		if (w > sysWidth) {
			w = sysWidth;
		}
		
		int sysHeight = GameView.getScreenHeight();
		if (h > sysHeight) {
			h = sysHeight;
		}
		
		width = w;
		height = h;
		
		// Centring: on a 480-wide screen with width 240, left is 120 and right is 360.
		left = (sysWidth - width) >> 1;
		top = (sysHeight - height) >> 1;
		right = left + width;
		bottom = top + height;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		GameView.drawDimmer(canvas);
	}
	
	/**
	 * 改变对话框在左右方向上的位移
	 * <pre>
	 * 如果是打开过程，从屏幕外推入到屏幕内
	 * 关闭的话，相反
	 * </pre>
	 */
	@Override
	protected final void drawAll(Canvas canvas, Paint paint) {
		if (state == 1) {
			int scrW = GameView.getScreenWidth();
			// On a 480-wide screen, progress 0.25 gives tx 360 and progress 1 gives 0, so the
			// shift shrinks to nothing as the animation ends.
			int tx = (int) ((1.0f - progress) * scrW);
			canvas.translate(-tx, 0);
			super.drawAll(canvas, paint);
			// Undoing the translation leaves the canvas as it was for whatever is drawn after this
			// page.
			canvas.translate(tx, 0);
			return;
		} else if (state == 4) {
			int scrW = GameView.getScreenWidth();
			int tx = (int) ((1.0f - progress) * scrW);
			canvas.translate(tx, 0);
			super.drawAll(canvas, paint);
			canvas.translate(-tx, 0);
			return;
		}
		
		super.drawAll(canvas, paint);
	}

}
