package com.ss.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base for animated objects: update advances state, draw renders it.
 */
public abstract class Sprite {
	
	public int imageWidth;
	public int imageHeight;
	
	/**
	 * 速度
	 */
	public int speed = 5;
	
	/**
	 * Sprite是否已播放完毕；完毕后页面将其移除。
	 */
	public boolean finished = false;
	
	/**
	 * 用于侦测是否经历了关键帧
	 */
	public long startTime;
	public long frameInterval = 40;
	
	public int x;
	public int y;
	
	public int targetX;
	public int targetY;
	
	/**
	 * Sets the position and the target together; a moving sprite may later change its target.
	 */
	public final void setPosition(int x, int y) {
		this.x = this.targetX = x;
		this.y = this.targetY = y;
	}
	
	/**
	 * Does nothing by default; subclasses override it when they have state to restore.
	 */
	public void reset() {
		
	}
	
	public abstract void update(long animTimer);
	public abstract void draw(Canvas canvas, Paint paint);

}
