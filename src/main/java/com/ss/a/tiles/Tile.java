/*
 * Base for every map cell: type holds the code MapLoader read (0–8), draw paints the cell at a
 * pixel position and update lets a subclass animate over time.
 */
package com.ss.a.tiles;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 游戏地图中的抽象瓦片基类
 * 所有具体的瓦片类型都继承自此类，实现各自的行为
 */
public abstract class Tile {
    public final byte type;
    /**
     * Grid position as bytes; MapLoader fills them after construction.
     */
    public byte column, row;

    public Tile(byte type) {
        this.type = type;
    }

    public abstract void draw(int startX, int startY, Canvas canvas, Paint paint);
    public abstract void update(long now);
}
