/*
 * Draws a non-player character: MapLoader builds one for map type 6. It cycles frames 0 and 1
 * through AnimatedTile and paints npc/<id>_<frame>.png at one tile's size, and a null bitmap skips
 * drawing.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的NPC瓦片
 * 代表非玩家角色
 */
public final class NpcTile extends AnimatedTile {
    public byte npcId;

    public NpcTile(byte npcId) {
        super((byte) 6, 0, 1);  // 2帧动画
        this.npcId = npcId;
    }

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        Bitmap bitmap = BitmapCache.loadAssetBitmap("npc/" + npcId + "_" + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
