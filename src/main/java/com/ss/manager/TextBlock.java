/*
 * Renders a block of text lines with an optional filled background and padding. setText splits the
 * text (wrapping to wrapWidth when it is positive), measures the widest line and the stacked
 * height, and hides the block when the text is null or empty. drawSelf then shifts the block left
 * by none, all or half its width according to alignMode, and draws each line one font size plus
 * lineSpacing below the previous.
 */
package com.ss.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.ss.utils.GameUtils;

public final class TextBlock extends Widget
{
	private int textColor;
	private int backgroundColor;
	private TextStyle metrics;
	private int wrapWidth;
	private int paddingX;
	private int paddingY;
	private int lineSpacing; 
	private String[] lines;
	
	public TextBlock(Page owner, String text, int wrapWidth, int textColor, TextStyle metrics, int alignMode) {
		// No background colour and zero padding.
		this(owner, text, wrapWidth, textColor, metrics, 0, 0, 0, alignMode);
	}
	
	public TextBlock(Page owner, String text, int wrapWidth, int textColor, TextStyle metrics, int backgroundColor, 
			int paddingX, int paddingY, int alignMode) {
		super(owner, alignMode);
		this.wrapWidth = wrapWidth;
		this.textColor = textColor;
		this.metrics = metrics;
		this.backgroundColor = backgroundColor;
		this.paddingX = paddingX;
		this.paddingY = paddingY;
		// Must be set before setText, which uses it for the height.
		this.lineSpacing = 4;
		setText(text);
	}

	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		if (this.lines != null && this.lines.length > 0) {
			int sizeX = 0; 
			// horizontal anchor: 0 = left, 1 = right, 2 = center
			switch (this.alignMode) {
				case ALIGN_LEFT: sizeX = 0; break;
				case ALIGN_RIGHT: sizeX = width; break;
				case ALIGN_CENTER: sizeX = width >> 1; break;
				default: sizeX = 0; break;
			}
			if (this.backgroundColor != 0) {
				paint.setColor(this.backgroundColor);
				paint.setAlpha(this.backgroundColor >> 24);
				canvas.drawRect(posX - sizeX, posY, screenX - sizeX, screenY, paint);
			}
			paint.setColor(this.textColor);
			// At full opacity the alpha that comes with textColor is kept.
			if (this.alpha < 255) {
				paint.setAlpha(alpha);
			}
			paint.setTextSize(this.metrics.getSize());
			int textX = posX + paddingX - sizeX;
			// Ascent is negative, so subtracting it puts the first baseline one ascent below the
			// top edge, plus padding.
			int textY = posY - (int)paint.ascent() + paddingY;
			int fontSize = this.metrics.getSize(); 
			for (int i = 0; i < this.lines.length; i++) {
				canvas.drawText(this.lines[i], textX, textY, paint);
				textY = textY + fontSize + this.lineSpacing;
			}
		}
	}

	public final void setText(String text) {
		this.width = 0;
		this.height = 0;
		if (text != null && text.length() > 0) {
			if (this.wrapWidth > 0) {
				this.lines = GameUtils.wrapLines(text, this.wrapWidth, metrics);
			} else {
				this.lines = new String[]{text};
			}
			if (this.lines.length > 0) {
				for (int i = 0; i < this.lines.length; i++) {
					int lineWidth = this.metrics.measureWidth(this.lines[i]);
					if (this.width < lineWidth) {
						this.width = lineWidth;
					}
				}
				this.height = this.metrics.getSize() * this.lines.length;
				// Example: size 20, three lines and spacing 4 give 60 + 8 = 68 before padding.
				this.height = this.height + (this.lineSpacing * (this.lines.length - 1));
			}
			// Padding applies on both sides, so it is doubled.
			this.width = this.width + (this.paddingX << 1);
			this.height = this.height + (this.paddingY << 1);
			this.setPosition(posX, posY);
			this.visible = true;
		} else {
			// Width and height stay zero and the previous lines are kept.
			this.visible = false;
		}
	}
}
