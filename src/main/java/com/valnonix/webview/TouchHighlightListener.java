/*
 * Swaps a layout's background while it is touched: the pressed drawable on down, the normal one on
 * up or cancel. Other actions, such as move, leave it unchanged.
 */
package com.valnonix.webview;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class TouchHighlightListener implements View.OnTouchListener {
	private LinearLayout target;
	private GradientDrawable pressedBg;
	private GradientDrawable normalBg;

	TouchHighlightListener(AppConnect appConnect, LinearLayout ll, GradientDrawable pressed,
			GradientDrawable normal) {
		this.target = ll;
		this.pressedBg = pressed;
		this.normalBg = normal;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.target.setBackgroundDrawable(this.pressedBg);
			break;
		case MotionEvent.ACTION_UP:
			this.target.setBackgroundDrawable(this.normalBg);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.target.setBackgroundDrawable(this.normalBg);
			break;
		}
		// false lets the view keep handling the touch, so clicks still register.
		return false;
	}
}
