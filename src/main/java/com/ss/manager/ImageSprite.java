/*
 * Widget that draws one bitmap at its position and takes its size from it, or 0 by 0 when none is
 * available. A passed bitmap is kept, while a path is looked up through
 * BitmapCache.loadAssetBitmap at construction and again on every draw.
 */
package com.ss.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class ImageSprite extends Widget {
	private Bitmap image;
	private String path;
	private boolean fromFile;

	public ImageSprite(Page owner, Bitmap img) {
		super(owner, ALIGN_LEFT);
		image = img;
		fromFile = false;
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
			setPosition(posX, posY);
			return;
		}
		width = 0;
		height = 0;
	}

	public ImageSprite(Page owner, String path) {
		super(owner, ALIGN_LEFT);
		this.path = path;
		fromFile = true;

		Bitmap bitmap = BitmapCache.loadAssetBitmap(path, -1, -1);
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			setPosition(posX, posY);
			return;
		}
		width = 0;
		height = 0;
	}

	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		Bitmap bitmap;
		if (fromFile) {
			bitmap = BitmapCache.loadAssetBitmap(path, -1, -1);
		} else {
			bitmap = image;
		}
		// Nothing is drawn while no bitmap is available.
		if (bitmap != null)
			canvas.drawBitmap(bitmap, posX, posY, paint);
	}
}
