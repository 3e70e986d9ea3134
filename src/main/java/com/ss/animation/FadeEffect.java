/*
 * Fades a tile out where it stands. Each update still advances the tile's own animation while
 * alpha drops by 20, and draw paints the tile at (x, y) with that alpha until it reaches 0, after
 * 13 updates.
 */
package com.ss.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.a.tiles.Tile;
import com.ss.manager.Sprite;

public final class FadeEffect extends Sprite {
	private int alpha;
	private Tile tile;

	public FadeEffect(Tile tile) {
		this.tile = tile;
		this.imageWidth = GameUtil.tileWidth;
		this.imageHeight = GameUtil.tileHeight;
		this.alpha = 255;
	}

	@Override
	public final void update(long time) {
		this.tile.update(time);
		this.alpha -= 20;
		if (this.alpha <= 0) {
			this.alpha = 0;
			this.finished = true;
		}
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		paint.setAlpha(this.alpha);
		this.tile.draw(this.x, this.y, canvas,
				paint);
	}
}
