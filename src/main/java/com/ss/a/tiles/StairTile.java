/*
 * A stair cell on the map. Its kind picks the image, which is drawn at the cell's pixel position,
 * and nothing about it changes over time.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的楼梯瓦片
 * kind 0 向上, 其他向下
 */
public final class StairTile extends Tile {
    public byte kind;

    public StairTile(byte kind) {
        // Type 1 matches the stair case in MapLoader.
        super((byte) 1);
        this.kind = kind;
    }

    /**
     * Stairs do not animate, so there is no state to advance.
     */
    @Override
    public final void update(long now) {}

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        // The bitmap is asked from BitmapCache on each draw, scaled to the tile size; for example,
        // kind 0 loads "stair/0.png".
        Bitmap bitmap = BitmapCache.loadAssetBitmap("stair/" + kind + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        // If the asset cannot be loaded, the cell is left undrawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
