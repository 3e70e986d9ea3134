/*
 * Holds one piece of TextPanel content: an image, an animation, a text run or a line break,
 * selected by the type values noted on the field. The constructors fill in width and height for
 * layout, and TextPanel.layout sets the draw offsets.
 */
package com.ss.manager;

import android.graphics.Bitmap;

public final class ListItem
{
    private static ListItem	instance;

    int						type;								// 0:图片,1:动画,2:文字,3:换行

    int						imageId;							// 行的图片(type=0)

    Resource				resource;						// 行的动画(type=1)
    int						resIndex;

    public String			text;								// 行的文字(type=2)
    int						color;

    int						width, height;					// 行的范围(不含换行标识)
    int						offsetX, offsetY;				// 内容绘制的位置

    public ListItem()
    {
        type = -1;
    }

    public ListItem(int imageRes)
    {
        type = 0;

        imageId = imageRes;

        // Loads the image through BitmapCache only to measure it; if loading fails, width and
        // height stay 0.
        Bitmap bmp = BitmapCache.loadResourceBitmap(imageRes, -1, -1);
        if (bmp != null)
        {
            this.width = bmp.getWidth();
            this.height = bmp.getHeight();
        }
    }

    public ListItem(Resource resource, int resIndex)
    {
        type = 1;

        this.resource = resource;
        this.resIndex = resIndex;

        width = 0;
        height = 0;
    }

    public ListItem(String text, int color, TextStyle style)
    {
        type = 2;

        this.text = text;
        this.color = color;
        this.width = style.measureWidth(text);
        this.height = style.getSize();
    }

    /**
     * Every line break is this one shared instance, created on the first call.
     */
    public static final ListItem lineBreak()
    {
        if (instance == null)
        {
            instance = new ListItem();
            instance.type = 3;
        }

        return instance;
    }

    public final void setOffset(int x, int y)
    {
        offsetX = x;
        offsetY = y;
    }

}
