/*
 * Draws one floor-selection cell of fixed size: a background colour chosen from the current floor
 * and the enabled flag, with the label centred on top. Size and label offsets are worked out once
 * in the constructor, so drawSelf only adds them to the current position.
 */
package com.ss.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ss.manager.Page;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;

/**
 * 楼层选择按钮
 */
final class FloorButton extends Widget {
	static final int buttonWidth = TextStyle.defaultSize + 4;
	/**
	 * Every button gets this same width, the measured width of the label "第50层" plus 4, so a grid
	 * of buttons lines up in even columns whatever each label says.
	 */
	static final int labelMaxWidth = TextStyle.ofSize(
			TextStyle.defaultSize).measureWidth("第50层") + 4;

	private TextStyle style = TextStyle.ofSize(TextStyle.defaultSize);
	int floorNumber;
	private String label;
	private int labelX;
	private int labelY;

	public FloorButton(Page parent, String label, int floorNumber) {
		super(parent, 0);

		this.floorNumber = floorNumber;
		height = buttonWidth;
		width = labelMaxWidth;
		this.label = label;
		int fontWidth = style.measureWidth(label);
		// Shift binds looser than minus, so this is (width - fontWidth) / 2, which centres the
		// label horizontally.
		labelX = width - fontWidth >> 1;
		labelY = (height - style.getSize() >> 1) - (int) style.getAscent();
	}

	/**
	 * 当前楼层、可到达楼层与不可到达楼层以不同背景色绘制
	 */
	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		// The current-floor check comes first, so the current floor keeps its own colour even when
		// the button is disabled.
		if (floorNumber == MapScreen.getInstance().floor) {
			paint.setColor(0xffa1a9e8);
			canvas.drawRect(posX, posY, screenX, screenY, paint);
		} else if (enabled) { // 可到达楼层
			paint.setColor(0xffeadecb);
			canvas.drawRect(posX, posY, screenX, screenY, paint);
		} else { // 不可到达楼层
			paint.setColor(0x80c0c0c0);
			canvas.drawRect(posX, posY, screenX, screenY, paint);
		}

		paint.setColor(Color.BLACK); // 设置按钮楼层字体为黑色
		paint.setTextSize(style.getSize());
		canvas.drawText(label, posX + labelX, posY + labelY, paint);
	}
}
