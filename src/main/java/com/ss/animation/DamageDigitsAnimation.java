/*
 * Shows a number as a row of digit images that rises and fades until finished. The constructor
 * splits the value into digits and picks the plain or highlighted image set, update moves and
 * fades the row, and draw lays the digits out left to right.
 */
package com.ss.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;
import com.ss.manager.Sprite;

public final class DamageDigitsAnimation extends Sprite {
	private int alpha;
	private int[] digits;
	private String pathPrefix;
	private int startX;
	private int step;

	public DamageDigitsAnimation(boolean highlight, int value) {
		this.alpha = 255;
		// The rise per update is 1.5 tiles spread over ten steps, with a minimum of 2: tileHeight
		// 32 gives 48 / 10 = 4.
		this.step = ((GameUtil.tileHeight + (GameUtil.tileHeight >> 1))
				/ 10);
		if (this.step < 2)
			this.step = 2;
		int rest = value;
		int digitCount = 0;
		// The do-while always counts at least one digit, so 0 gives [0], and 305 is stored most
		// significant first as [3, 0, 5].
		do {
			digitCount++;
			rest /= 10;
		} while (rest > 0);
		this.digits = new int[digitCount];
		for (int m = 0;; m++) {
			if (m >= digitCount) {
				// Shifts the row left by 16 pixels per digit, so three digits start at -48.
				this.startX = (-(digitCount << 5 >> 1));
				if (highlight)
					break;
				this.pathPrefix = "animations/rb";
				return;
			}
			this.digits[(digitCount - m - 1)] = (value % 10);
			value /= 10;
		}
		this.pathPrefix = "animations/hrb";
	}

	@Override
	public final void update(long time) {
		this.y -= this.step;
		this.alpha -= 20;
		if (this.alpha <= 0) {
			this.alpha = 0;
			this.finished = true;
		}
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		paint.setAlpha(this.alpha);
		int offsetX = this.startX;
		for (int j = 0;; j++) {
			if (j >= this.digits.length)
				return;
			Bitmap bitmap = BitmapCache.loadAssetBitmap(this.pathPrefix
					+ this.digits[j] + ".png", -1, -1);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, offsetX + this.x,
						this.y, paint);
				offsetX += bitmap.getWidth();
			}
		}
	}
}
