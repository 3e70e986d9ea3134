/*
 * Shows the miss image rising and fading from (x, y). Each update lifts it by step and lowers
 * alpha by 20, and it ends once alpha hits 0 after 13 updates.
 */
package com.ss.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;
import com.ss.manager.Sprite;

public final class MissAnimation extends Sprite {
	private int alpha;
	private int step;

	public MissAnimation() {
		this.alpha = 255;
		// Uses the same rise as the damage digits: 1.5 tiles over ten updates, at least 2 pixels
		// each.
		this.step = ((GameUtil.tileHeight + (GameUtil.tileHeight >> 1))
				/ 10);
		if (this.step < 2)
			this.step = 2;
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
		Bitmap bitmap = BitmapCache.loadAssetBitmap(
				"animations/miss.png", -1, -1);
		// Horizontally centered on x, with its top edge at y.
		canvas.drawBitmap(bitmap,
				-(bitmap.getWidth() >> 1) + this.x,
				this.y, paint);
	}
}
