/*
 * Gives a layout a pressed look while a finger is down: the pressed drawable on ACTION_DOWN and
 * the normal one on ACTION_UP or ACTION_CANCEL.
 */
package com.valnonix.webview;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class HighlightTouchListener implements View.OnTouchListener {
    private LinearLayout target;
    private GradientDrawable pressedBg;
    private GradientDrawable normalBg;

    HighlightTouchListener(AppConnect appConnect, LinearLayout layout, GradientDrawable pressed, GradientDrawable normal) {
        this.target = layout;
        this.pressedBg = pressed;
        this.normalBg = normal;
    }

    @Override
	public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                target.setBackgroundDrawable(pressedBg);
                break;
            case MotionEvent.ACTION_UP:
                target.setBackgroundDrawable(normalBg);
                break;
            // Cancel also restores the normal background, e.g. when a scrolling parent takes over
            // the touch, so the highlight doesn't stay on.
            case MotionEvent.ACTION_CANCEL:
                target.setBackgroundDrawable(normalBg);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
