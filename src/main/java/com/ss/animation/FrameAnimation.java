/*
 * Base class for one-shot animations whose subclasses supply only a frame count and a path prefix;
 * each frame is loaded by name from the asset bitmap cache.
 */
package com.ss.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.manager.BitmapCache;
import com.ss.manager.Sprite;

/**
 * Plays frameCount numbered PNG frames once, one per update, each centered on (x, y).
 */
public abstract class FrameAnimation extends Sprite {
	private String basePath;
	private int frame;
	private int frameCount;

	public FrameAnimation(int frameCount, String basePath) {
		this.frameCount = frameCount;
		this.frame = 0;
		this.basePath = basePath;
	}

	@Override
	public final void update(long time) {
		this.frame += 1;
		if (this.frame >= this.frameCount) {
			// Holds the last frame once finished, so a later draw still shows it: with 4 frames,
			// updates give 1, 2 and 3, then 4 clamps back to 3.
			this.frame = (-1 + this.frameCount);
			this.finished = true;
		}
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		Bitmap bitmap = BitmapCache.loadAssetBitmap(this.basePath
				+ this.frame + ".png", -1, -1);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, this.x
					- (bitmap.getWidth() >> 1), this.y
					- (bitmap.getHeight() >> 1), paint);
	}
}
