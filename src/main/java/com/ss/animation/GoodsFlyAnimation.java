/*
 * Flies a goods icon toward a target point, easing in by halving the remaining gap on each update.
 * The icon is drawn scaled to the given size, with its top-left corner at (x, y).
 */
package com.ss.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game.MapScreen;
import com.ss.manager.BitmapCache;
import com.ss.manager.Sprite;

/**
 * Moves a goods icon from (x, y) toward (targetX, targetY). The item effect
 * is applied in reset(), not on arrival.
 */
public final class GoodsFlyAnimation extends Sprite {
	private byte goodsId;
	private int count;

	public GoodsFlyAnimation(byte goodsId, int count, int imageWidth, int imageHeight) {
		this.goodsId = goodsId;
		this.count = count;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	@Override
	public final void reset() {
		super.reset();
		MapScreen.getInstance().applyItemEffect(this.goodsId, this.count);
	}

	@Override
	public final void update(long time) {
		// 每帧向目标位置移动剩余距离的一半（不少于speed），起始时已在目标位置则结束
		boolean arrivedX;
		if (this.targetX != this.x) {
			int dx = this.targetX - this.x;
			// With speed 4, a gap of 100 moves 50 and a gap of 6 moves 4 instead of 3. A gap of 3
			// moves the full 3, so the icon lands on the target without overshooting.
			if (dx > this.speed) {
				dx >>= 1;
				if (dx < this.speed)
					dx = this.speed;
			} else if (dx < -this.speed) {
				// The right shift rounds toward negative infinity, so a gap of -101 moves -51.
				dx >>= 1;
				if (dx > -this.speed)
					dx = -this.speed;
			}
			this.x += dx;
			arrivedX = false;
		} else {
			arrivedX = true;
		}
		boolean arrivedY;
		if (this.targetY != this.y) {
			int dy = this.targetY - this.y;
			if (dy > this.speed) {
				dy >>= 1;
				if (dy < this.speed)
					dy = this.speed;
			} else if (dy < -this.speed) {
				dy >>= 1;
				if (dy > -this.speed)
					dy = -this.speed;
			}
			this.y += dy;
			arrivedY = false;
		} else {
			arrivedY = true;
		}
		// Becomes true only on an update that begins with both axes already on target, which is
		// one update after the last move.
		this.finished = arrivedX && arrivedY;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		Bitmap bitmap = BitmapCache.loadAssetBitmap("goods/"
				+ this.goodsId + ".png", this.imageWidth, this.imageHeight);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, this.x,
					this.y, paint);
	}
}
