/*
 * Widget with a size given by the caller and an empty drawSelf, used as the base for overlays that
 * handle touch or draw themselves.
 */
package com.ss.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.manager.Page;
import com.ss.manager.Widget;

public class Sprite extends Widget
{
	public Sprite(Page page, int width, int height)
	{
		super(page, 0);
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void drawSelf(Canvas canvas, Paint paint)
	{}
}
