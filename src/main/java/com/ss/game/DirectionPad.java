/*
 * On-screen four-way pad that turns touches into hero moves on MapScreen. A touch down picks the
 * strip under the finger and moves the hero at once; while the finger stays down, update repeats
 * that move on every frame, a drag switches to whichever strip the finger enters, and lifting the
 * finger clears the choice. While a direction is selected, a per-direction bitmap is drawn instead
 * of the plain one. setPosition must run before any touch, since it builds the rectangles that
 * onTouch tests.
 */
package com.ss.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.ss.manager.BitmapCache;
import com.ss.manager.Page;
import com.ss.manager.Widget;

public final class DirectionPad extends Widget
{
	/**
	 * -1 means no direction; 0 to 3 index buttonRects and are passed as-is to moveHero.
	 */
	int selectedIndex;
	private int iconSize;
	private Rect[] buttonRects;
	
	public DirectionPad(Page page, int screenHeight)
	{
		super(page, 0);
		
		// Two thirds of the height picks the icon size: for example, 180 gives 120, which is below
		// 128, so -1 is passed to the loader; 300 gives 200, so 192 is used.
		screenHeight = (screenHeight * 2) / 3;
		if (screenHeight < 128)
			iconSize = -1;
		else
			iconSize = 192;
		
		Bitmap bitmap = BitmapCache.loadAssetBitmap("direction.png", iconSize, iconSize);
		if (bitmap != null)
		{
			// The widget size follows the loaded bitmap; if loading fails, width and height stay
			// as the superclass set them.
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		
		selectedIndex = -1;
		buttonRects = new Rect[4];
	}
	
	public final void clearSelection()
	{
		selectedIndex = -1;
		// A finger that started a battle or a dialog is lifted on that page, not here.
		touchDown = false;
		setEnabled(true);
	}
	
	@Override
	public final void setPosition(int x, int y)
	{
		super.setPosition(x, y);
		
		// Holds half the width. With width 192 it is 96: the left and right strips are 96 wide and
		// inset 48 from top and bottom. screenX and screenY, set by super.setPosition, serve as
		// the right and bottom edges.
		int quarterWidth = width >> 1;
		// Index 0 is the left strip, 1 the right, 2 the bottom and 3 the top; adjacent strips
		// overlap near the corners.
		buttonRects[0] = new Rect(x, y + (quarterWidth >> 1), x + quarterWidth, screenY - (quarterWidth >> 1));
		buttonRects[1] = new Rect(screenX - quarterWidth, y + (quarterWidth >> 1), screenX, screenY - (quarterWidth >> 1));
		buttonRects[2] = new Rect(x + (quarterWidth >> 1), screenY - quarterWidth, screenX - (quarterWidth >> 1), screenY);
		buttonRects[3] = new Rect(x + (quarterWidth >> 1), y, screenX - (quarterWidth >> 1), y + quarterWidth);
	}

	@Override
	public final void update(long now, boolean fading, boolean fadingIn, float fadeProgress)
	{
		super.update(now, fading, fadingIn, fadeProgress);
		
		// Runs each frame, so holding a strip keeps calling moveHero until ACTION_UP or
		// clearSelection.
		if (touchDown && selectedIndex >= 0)
		{
			MapScreen.getInstance().moveHero(selectedIndex);
		}
	}
	
	@Override
	public final void drawSelf(Canvas canvas, Paint paint)
	{
		Bitmap bitmap;
		int index = selectedIndex;
		
		if (index >= 0)
			bitmap = BitmapCache.loadAssetBitmap("direction_" + index + ".png", iconSize, iconSize);
		else
			bitmap = BitmapCache.loadAssetBitmap("direction.png", iconSize, iconSize);
		
		if (bitmap != null)
			canvas.drawBitmap(bitmap, posX, posY, paint);
	}
	
	@Override
	public final boolean onTouch(int action, int x, int y)
	{
		boolean result = super.onTouch(action, x, y);
		
		if (result)
		{
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				selectedIndex = -1;
				// Scanning from index 3 down means the higher index wins where strips overlap; a
				// touch outside all four strips leaves selectedIndex at -1 and moves nothing.
				for (int i = buttonRects.length - 1; i >= 0; --i)
				{
					if (buttonRects[i].contains(x, y))
					{
						selectedIndex = i;
						MapScreen.getInstance().moveHero(i);
						break;
					}
				}
				break;
				
			case MotionEvent.ACTION_UP:
				selectedIndex = -1;
				break;
				
			case MotionEvent.ACTION_MOVE:
				// If the finger slides off every strip, the last direction is kept.
				for (int i = 3; i >= 0; --i)
				{
					if (buttonRects[i].contains(x, y))
					{
						selectedIndex = i;
						break;
					}
				}
				break;
			}
		}
		
		return result;
	}
}
