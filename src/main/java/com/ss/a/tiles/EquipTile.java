/*
 * Draws an equipment cell: MapLoader builds one for map type 7 with the next byte as variant, and
 * draw paints equip/<variant>.png at one tile's size. When no bitmap comes back, the cell is not
 * drawn, and update is empty.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的装备瓦片
 * 表示各种装备物品
 */
public final class EquipTile extends Tile {
    public byte variant;

    public EquipTile(byte variant) {
        super((byte) 7);
        this.variant = variant;
    }

    @Override
    public final void update(long now) {}

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        Bitmap bitmap = BitmapCache.loadAssetBitmap("equip/" + variant + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
