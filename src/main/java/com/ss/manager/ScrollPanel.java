/*
 * A vertically scrolling list clipped to a fixed rectangle. addChild stacks each child under the
 * previous one with itemGap between them, contentSize tracks the height of the stack, and
 * removeChild closes the hole a removed child leaves. Touch drags set scrollOffset, clamped so the
 * content never leaves empty space at either end, and draw shifts the children by it inside the
 * clip.
 */
package com.ss.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public final class ScrollPanel extends Widget
{
    /** 滑屏的上边界 */
    private int		top;

    /** 滑屏的下边界 */
    private int		bottom;

    /** 滑屏的左边界 */
    private int		left;

    /** 滑屏的右边界 */
    private int		right;

    /**
     * Visible height; scrolling is possible only when contentSize exceeds it.
     */
    private int		viewHeight;

    /** 内容的实际大小 */
    private int		contentSize		= 0;

    /** 内容当前的偏移量 */
    private int		scrollOffset	= 0;

    /** 触摸进入时内容的偏移量 */
    private int		dragStartOffset	= 0;

    /** 触摸进入时触摸坐标 */
    private int		dragStartY		= 0;

    /** 是否处于拖动状态 */
    private boolean	dragging;

    /** 内容间的间隔距离 */
    private int		itemGap;

    /**
     * 创建一个滑屏
     * 
     * @param owner
     *            所属的页面
     * @param gap
     *            内容间的间隔距离
     * @param left
     *            滑屏的左边界
     * @param top
     *            滑屏的上边界
     * @param right
     *            滑屏的右边界
     * @param bottom
     *            滑屏的下边界
     */
    public ScrollPanel(Page owner, int gap, int left, int top, int right,
            int bottom)
    {
        super(owner);

        this.itemGap = gap;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        this.viewHeight = bottom - top;

        this.width = right - left;
        this.height = bottom - top;

        setPosition(left, top);
    }

    @Override
    public final void addChild(Widget child)
    {
        // contentSize counts a gap after each child, so a new child lands itemGap below the
        // previous one: after two 40 px children with gap 10, the third goes at top + 100.
        child.setPosition(left, top + contentSize);

        contentSize += child.height + itemGap;

        super.addChild(child);
    }

    @Override
    public final boolean removeChild(Widget child)
    {
        int index = indexOfChild(child);
        if (index >= 0)
        {
            for (int i = index + 1, itemCount = getChildCount(); i < itemCount; i++)
            {
                Widget sub = getChild(i);

                // Each later child moves up by the removed child's height plus the gap, which
                // keeps the stack contiguous.
                sub.setPosition(sub.posX, sub.posY - (child.height + itemGap));
            }

            contentSize -= (child.height + itemGap);
        }

        return super.removeChild(child);
    }

    @Override
    public final void clearChildren()
    {
        super.clearChildren();

        contentSize = 0;
        scrollOffset = 0;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint)
    {
        if (getChildCount() <= 0) return;

        try
        {
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            // scrollOffset is zero or negative, so this shifts content upward, and the clip keeps
            // it inside the panel.
            canvas.translate(0, scrollOffset);

            super.draw(canvas, paint);

            canvas.translate(0, -scrollOffset);
        }
        finally
        {
            canvas.restore();
        }
    }

    @Override
    public final boolean onTouch(int event, int x, int y)
    {
        // After an ACTION_DOWN inside the panel, touchDown keeps capturing the following moves and
        // the up event wherever they land. Children do not receive these events, because
        // Widget.onTouch is not called.
        boolean captured = touchDown || (event == MotionEvent.ACTION_DOWN)
                && hitTest(x, y);
        if (captured)
        {
            if (event == MotionEvent.ACTION_MOVE)
            {
                int delta = y - dragStartY;

                // A movement of 8 px or more from the down point turns the touch into a drag.
                if (!dragging && Math.abs(delta) >= 8) dragging = true;

                scrollOffset = delta + dragStartOffset;
                // Clamp example: a viewHeight of 300 and a contentSize of 500 allow offsets from
                // -200 to 0.
                if (contentSize <= viewHeight)
                    scrollOffset = 0;
                else if (scrollOffset >= 0)
                    scrollOffset = 0;
                else if (scrollOffset < viewHeight - contentSize)
                    scrollOffset = viewHeight - contentSize;
            }
            else if (event == MotionEvent.ACTION_DOWN)
            {
                touchDown = true;

                dragStartOffset = scrollOffset;
                dragStartY = y;
                dragging = false;
            }
            else if (event == MotionEvent.ACTION_UP)
            {
                touchDown = false;

                if (!dragging)
                {
                    for (int i = 0; i < getChildCount(); i++)
                    {
                        if (getChild(i).hitTest(x, y)) break;
                    }
                }
            }
        }

        return captured;
    }
}
