/*
 * Shares one Paint per text size, built with the game's typeface, for measuring text. ofSize
 * returns the cached style for a size and creates it on the first request. The static cache is
 * never cleared, so it grows by one entry for each distinct size.
 */
package com.ss.manager;

import android.graphics.Paint;

import java.util.HashMap;

public final class TextStyle {
	
	/**
	 * 16 on small screens, 24 otherwise; the value is read once, when the class loads.
	 */
	public static int defaultSize = GameView.isSmallScreen ? 16 : 24;
	
	private final static HashMap cache;
	
	static {
		cache = new HashMap();
	}
	
	private Paint paint;
	private int size;
	
	private TextStyle(int size) {
		this.size = size;
		paint = new Paint();
		paint.setTypeface(GameView.typeface);
		paint.setTextSize(size);
	}
	
	public static final TextStyle ofSize(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException("size: " + size + " must > 0");
		}
		
		Integer key = size;
		TextStyle style = (TextStyle) cache.get(key);
		
		if (style == null) {
			style = new TextStyle(size);
			cache.put(key, style);
		}
		
		return style;
	}
	
	public final int getSize() {
		return size;
	}
	
	public final int measureWidth(String str) {
		if (str == null) {
			return 0;
		}
		
        int width = (int) paint.measureText(str);  
        return width;
	}
	
	public final float getAscent() {
        return paint.ascent();
	}

}
