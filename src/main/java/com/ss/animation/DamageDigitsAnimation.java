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
		int i = 255;
		this.alpha = i;
		this.step = ((GameUtil.tileHeight + (GameUtil.tileHeight >> 1))
				/ 10);
		if (this.step < 2)
			this.step = 2;
		int j = value;
		int k = 0;
		// The do-while counts at least one digit, so 0 shows as a single 0 and 305 gives 3 digits.
		do {
			k++;
			j /= 10;
		} while (j > 0);
		this.digits = new int[k];
		for (int m = 0;; m++) {
			if (m >= k) {
				// Centers on the assumption of 32 px per digit, so 3 digits start at -48.
				this.startX = (-(k << 5 >> 1));
				if (highlight)
					break;
				// Without highlight the rb digit images are used; with it, hrb.
				this.pathPrefix = "animations/rb";
				return;
			}
			// Fills from the most significant digit: 305 gives {3, 0, 5}.
			this.digits[(k - m - 1)] = (value % 10);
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
		int i = this.startX;
		for (int j = 0;; j++) {
			if (j >= this.digits.length)
				return;
			Bitmap bitmap = BitmapCache.loadAssetBitmap(this.pathPrefix
					+ this.digits[j] + ".png", -1, -1);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, i + this.x,
						this.y, paint);
				// Advances by the real bitmap width, so a missing digit image leaves no gap.
				i += bitmap.getWidth();
			}
		}
	}
}
