/*
 * A wall cell on the map. The image is picked from the kind and from the frame inherited from
 * AnimatedTile, and is drawn at the cell's pixel position.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的墙瓦片
 */
public final class WallTile extends AnimatedTile {
    public byte kind;

    public WallTile(byte kind) {
        // Type 2 matches the wall case in MapLoader; walls have a single frame.
        super((byte) 2, 0, 0);
        this.kind = kind;
    }

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        // The path joins the kind and the frame; for example, kind 3 at frame 0 loads
        // "wall/3_0.png", scaled to the tile size.
        Bitmap bitmap = BitmapCache.loadAssetBitmap("wall/" + kind + "_" + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        // If the image is missing, nothing is drawn and no error is raised.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
