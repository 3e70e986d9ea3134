/*
 * Draws a tile-sized portrait on a background frame that is 2 px larger on each side, and draws
 * nothing until an image path is set.
 */
package com.ss.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;
import com.ss.manager.Page;
import com.ss.manager.Widget;

public class PortraitSprite extends Widget {
    private String imagePath;

    public PortraitSprite(Page page) {
        super(page, 0);
        this.width = GameUtil.tileWidth;
        this.height = GameUtil.tileHeight;
    }

    @Override
    public void drawSelf(Canvas canvas, Paint paint) {
        String path = this.imagePath;
        if (path != null) {
            // The background asset is loaded at tile size plus 4 and drawn 2 px up and left of the
            // portrait, so it shows as a 2 px border.
            Bitmap bitmap = BitmapCache.loadAssetBitmap("attackbg.png", GameUtil.tileWidth + 4, GameUtil.tileHeight + 4);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, this.posX - 2, this.posY - 2, paint);
            }
            // Either bitmap may be null, and each one is skipped on its own, so a missing portrait
            // still leaves the border.
            Bitmap imageBitmap = BitmapCache.loadAssetBitmap(path, GameUtil.tileWidth, GameUtil.tileHeight);
            if (imageBitmap != null) {
                canvas.drawBitmap(imageBitmap, this.posX, this.posY, paint);
            }
        }
    }

    public final void setImagePath(String path) {
        this.imagePath = path;
    }
}
