package com.ss.a.tiles;

/**
 * 支持帧动画的瓦片基类
 * 继承自Tile，添加了动画帧管理功能
 */
public abstract class AnimatedTile extends Tile {
    private long lastUpdate;
    private int maxFrame;
    public int frame, minFrame;

    public AnimatedTile(byte type, int minFrame, int maxFrame) {
        super(type);
        this.minFrame = minFrame;
        this.maxFrame = maxFrame;
        frame = minFrame;
    }

    @Override
    public final void update(long now) {
        // The frame advances at most once per 300 ms, wrapping maxFrame back to minFrame.
        if (now - lastUpdate >= 300) {
            lastUpdate = now;
            frame += 1;
            if (frame > maxFrame) {
                frame = minFrame;
            }
        }
    }
}
