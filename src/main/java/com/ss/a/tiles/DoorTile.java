/*
 * Draws a door cell: MapLoader builds one for map type 5, storing the byte read after it as
 * variant, and draw paints door/<variant>.png at one tile's size. Doors never animate, so update
 * is empty.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的门瓦片
 * 表示不同颜色的门
 */
public final class DoorTile extends Tile {
    public byte variant;

    public DoorTile(byte variant) {
        super((byte) 5);
        this.variant = variant;
    }

    @Override
    public final void update(long now) {}

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        Bitmap bitmap = BitmapCache.loadAssetBitmap("door/" + variant + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
