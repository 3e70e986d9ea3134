/*
 * Button that draws a bitmap from its subclass with a line of text centred on top; its size is
 * taken from that bitmap in the constructor. setText recomputes the text offsets, so new text
 * stays centred. getBitmap is called during construction, before the subclass's own field
 * initialisers have run.
 */
package com.ss.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.manager.Page;
import com.ss.manager.TextStyle;

public abstract class TextButton extends SoundButton
{
	private String text;
	private TextStyle metrics;
	private int textColor;
	private int textX, textY;
	
	public TextButton(Page page, String text, TextStyle metrics, int textColor)
	{
		super(page, 0);
		
		Bitmap bitmap = getBitmap();
		if (bitmap != null)
		{
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		
		this.metrics = metrics;
		this.textColor = textColor;
		setText(text);
	}
	
	protected abstract Bitmap getBitmap();
	
	@Override
	public final void drawSelf(Canvas canvas, Paint paint)
	{
		Bitmap bitmap = getBitmap();
		if (bitmap != null)
			canvas.drawBitmap(bitmap, posX, posY, paint);
		
		paint.setTextSize(metrics.getSize());
		paint.setColor(textColor);
		canvas.drawText(text, posX + textX, posY + textY, paint);
	}
	
	public final void setText(String text)
	{
		this.text = text;
		int textWidth = metrics.measureWidth(text);
		textX = (width - textWidth) >> 1;
		// Centres the text box vertically and shifts by the ascent to get the baseline: height 60
		// and size 20 give 20 - ascent.
		textY = ((height - metrics.getSize()) >> 1) - (int) metrics.getAscent();
	}
}
