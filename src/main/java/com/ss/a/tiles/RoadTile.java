/*
 * Draws a floor cell: MapLoader builds one for map type 0. The variant picks the picture
 * road/<variant>_<frame>.png and, through frameRanges, the frame range handed to AnimatedTile.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的道路瓦片
 * 支持不同类型的道路及其动画效果
 */
public final class RoadTile extends AnimatedTile {
    public byte variant;
    /**
     * The row index is the variant: variant 0 stays on frame 0 and variant 1 alternates 0 and 1.
     * Any other variant throws ArrayIndexOutOfBoundsException in the constructor.
     */
    private static int[][] frameRanges = {
            {0, 0},   // 单帧
            {0, 1}    // 2帧动画
    };

    public RoadTile(byte variant) {
        super((byte) 0, frameRanges[variant][0], frameRanges[variant][1]);
        this.variant = variant;
    }

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        Bitmap bitmap = BitmapCache.loadAssetBitmap("road/" + variant + "_" + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
