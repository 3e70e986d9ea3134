/*
 * Draws a shop cell: MapLoader builds one for map type 8. The variant picks both the picture
 * shop/<variant>_<frame>.png and, through frameRanges, whether the cell animates.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的商店瓦片
 */
public final class ShopTile extends AnimatedTile {
    // 变体 0-5
    public byte variant;
    /**
     * One row per variant 0–5; only variants 1 and 4 alternate frames 0 and 1, and the rest stay
     * on frame 0. A variant outside 0–5 throws ArrayIndexOutOfBoundsException on construction.
     */
    private static int[][] frameRanges = {
            {0, 0},   // 变体 0
            {0, 1},   // 变体 1
            {0, 0},   // 变体 2
            {0, 0},   // 变体 3
            {0, 1},   // 变体 4
            {0, 0},
    };

    public ShopTile(byte variant) {
        super((byte) 8, frameRanges[variant][0], frameRanges[variant][1]);
        this.variant = variant;
    }

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        Bitmap bitmap = BitmapCache.loadAssetBitmap("shop/" + variant + "_" + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
