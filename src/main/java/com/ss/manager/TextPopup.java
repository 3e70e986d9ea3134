/*
 * Centered text panel that fades in to alpha 200 over 500 ms, holds for timeout ms, then calls
 * fadeOut; the fade-out branch lowers alpha to 0 over 500 ms, hides it and drops it from
 * GameView's tickers.
 */
package com.ss.manager;

public final class TextPopup extends TextPanel {
	public long timeout;

	public TextPopup(Page owner, int maxWidth, int mode) {
		super(owner, maxWidth, TextStyle.ofSize(TextStyle.defaultSize), true, true, ALIGN_CENTER);
		this.timeout = 1500L;
	}

	@Override
	public final void tick(long now) {
		if (!visible) {
			GameView.getInstance().removeTicker(this);
			return;
		}
		if (!fadeDone) {
			if (fadingIn) {
				if (alpha < 200) {
					// Example: 250 ms after startTime gives alpha 100.
					alpha = (int) (200.0F * ((now - startTime) / 500.0F));
					if (alpha >= 200) {
						alpha = 200;
						fadeDone = true;
						startTime = now;
						fadingIn = false;
						return;
					}
				}
			} else if (alpha > 0) {
				alpha = 200 - (int) (200.0F * ((now - startTime) / 500.0F));
				if (alpha <= 0) {
					alpha = 0;
					visible = false;
					GameView.getInstance().removeTicker(this);
				}
			}
		} else {
			if (now - startTime >= timeout) {
				fadeOut();
			}
		}
	}
}
