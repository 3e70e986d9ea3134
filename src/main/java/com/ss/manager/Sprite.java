package com.ss.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base for animated objects: update advances state, draw renders it.
 */
public abstract class Sprite {
	
	public int x;
	public int y;
	
	/**
	 * 速度
	 */
	public int speed = 5;
	
	/**
	 * 用来控制Sprite是否处于暂停状态。
	 */
	public boolean paused = false;
	
	/**
	 * 用于侦测是否经历了关键帧
	 */
	public long startTime;
	public long frameInterval = 40;
	
	public int originalWidth;
	public int originalHeight;
	
	public int width;
	public int height;
	
	/**
	 * Sets current and original size together; width and height may later change while the
	 * originals keep this value.
	 */
	public final void setSize(int w, int h) {
		originalWidth = this.width = w;
		originalHeight = this.height = h;
	}
	
	/**
	 * Does nothing by default; subclasses override it when they have state to restore.
	 */
	public void reset() {
		
	}
	
	public abstract void update(long animTimer);
	public abstract void draw(Canvas canvas, Paint paint);

}
