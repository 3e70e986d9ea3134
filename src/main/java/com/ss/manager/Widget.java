/*
 * Base of a tree of on-screen controls owned by a Page. Each widget keeps a position, a size,
 * visible, enabled and pressed flags, and a list of children. draw paints the widget and then its
 * visible children in insertion order. onTouch offers each event to the active child first, then
 * to the other children from last to first, and finally to the widget itself. Pressing a widget
 * makes it its parent's activeChild, or the page focus if it has no parent, and releasing inside a
 * parentless widget reports a click to the page.
 */
package com.ss.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ss.utils.GameUtils;

import java.util.ArrayList;

public abstract class Widget
{
    /**
     * The alignment values say which point posX marks: the left edge, the right edge or the
     * centre; hitTest and TextPanel shift by the width to match.
     */
    public static final int		ALIGN_LEFT			= 0;

    public static final int		ALIGN_RIGHT			= 1;

    public static final int		ALIGN_CENTER		= 2;

    protected static final int	ANIM_MOVE_STEP		= 4;

    /** 控件所属的页面 */
    protected Page				owner;

    /** 控件的父控件 */
    private Widget				parent;

    /** 坐标对齐方式 */
    public int					alignMode;

    /** 控件的位置 */
    public int					posX, posY;

    /** 控件的目标位置 */
    private int					targetX, targetY;

    /** 控件的范围 */
    public int					width, height;

    /** 控件右下角的坐标 */
    public int					screenX, screenY;

    /** 该控件是否可见 */
    public boolean				visible;

    /** 该控件是否可用 */
    public boolean				enabled;

    /** 该控件是否被点中 */
    private boolean				pressed;

    /** 该控件当前是否被触摸进入 */
    protected boolean			touchDown;

    /** 本帧控件是否正在向目标位置移动 */
    private boolean				moved;

    /** 绘制透明度 */
    public int					alpha;

    /** 该控件的当前的子控件 */
    private Widget				activeChild;

    /** 该控件的子控件列表 */
    private ArrayList			children;

    public Widget(Page owner)
    {
        this(owner, ALIGN_LEFT);
    }

    public Widget(Page owner, int alignMode)
    {
        this.owner = owner;
        this.parent = null;
        this.alignMode = alignMode;

        this.visible = true;
        this.enabled = true;
        this.pressed = false;
        this.touchDown = false;
        this.moved = false;

        this.alpha = 255;

        this.children = new ArrayList();
    }

    public void addChild(Widget child)
    {
        // A child has at most one parent: adding it here first removes it from any other parent,
        // and adding it twice keeps a single entry.
        Widget parent = child.parent;
        if (parent != null && parent != this)
            parent.removeChild(child);

        if (!children.contains(child)) children.add(child);

        child.parent = this;
    }

    public final int indexOfChild(Widget child)
    {
        return children.indexOf(child);
    }

    public final Widget getChild(int index)
    {
        return (Widget) children.get(index);
    }

    public final int getChildCount()
    {
        return children.size();
    }

    public boolean removeChild(Widget child)
    {
        boolean result = children.remove(child);
        if (result)
        {
            child.parent = null;

            // Clearing activeChild stops later touches from being routed to a detached widget.
            if (activeChild == child) activeChild = null;
        }

        return result;
    }

    public void clearChildren()
    {
        int size = children.size();
        for (int i = size - 1; i >= 0; i--)
            ((Widget) children.get(i)).parent = null;

        children.clear();

        activeChild = null;
    }

    public final void setEnabled(boolean enabled)
    {
        if (this.enabled == enabled) return;

        this.enabled = enabled;
        // Disabling a widget mid-touch drops the touch, the page focus and the pressed state, so
        // no click is reported from that touch.
        if (!enabled)
        {
            this.touchDown = false;

            if (owner != null && owner.focusedChild == this)
                owner.focusedChild = null;

            if (pressed) setPressed(false);
        }
    }

    protected void setPressed(boolean pressed)
    {
        this.pressed = pressed;
        // A pressed child becomes its parent's activeChild, which onTouch serves first; a widget
        // without a parent takes the page focus instead.
        if (pressed)
        {
            if (parent != null)
                parent.activeChild = this;
            else if (owner != null) owner.setFocus(this);
        }
        else if (parent != null)
            parent.activeChild = null;
        else if (owner != null) owner.setFocus(null);
    }

    /**
     * Setting the target as well makes the widget jump there, because update then finds no
     * distance to cover.
     */
    public void setPosition(int x, int y)
    {
        this.posX = x;
        this.posY = y;
        this.screenX = posX + width;
        this.screenY = posY + height;

        this.targetX = posX;
        this.targetY = posY;
    }

    public final boolean hitTest(int x, int y)
    {
        // The touch x is shifted by the same amount the alignment shifts the drawn rectangle, so
        // the test runs against a left-edge rectangle: centre alignment with a width of 100 moves
        // x by 50.
        switch (alignMode)
        {
            case ALIGN_LEFT:
                break;
            case ALIGN_CENTER:
                x += width >> 1;
                break;
            case ALIGN_RIGHT:
                x += width;
                break;
        }

        return GameUtils.inRect(posX, posY, width, height, x, y);
    }

    /**
     * Eases toward the target. A gap larger than ANIM_MOVE_STEP is halved but moves at least
     * ANIM_MOVE_STEP; a smaller gap closes at once. From 0 to 100, posX goes 50, 75, 87, 93, 97,
     * 100. The page passes whether it is fading, in or out, and the fade's progress.
     */
    public void update(long now, boolean fading,
            boolean fadingIn, float fadeProgress)
    {
        moved = false;
        if (targetX != posX)
        {
            moved = true;

            int delta = targetX - posX;

            if (delta > ANIM_MOVE_STEP)
            {
                delta >>= 1;
                if (delta < ANIM_MOVE_STEP) delta = ANIM_MOVE_STEP;
            }
            else if (delta < -ANIM_MOVE_STEP)
            {
                // The arithmetic shift halves negative gaps too, rounding down: -7 >> 1 is -4.
                delta >>= 1;
                if (delta > -ANIM_MOVE_STEP) delta = -ANIM_MOVE_STEP;
            }

            this.posX += delta;
            this.screenX = posX + width;
        }

        if (targetY != posY)
        {
            moved = true;

            int delta = targetY - posY;

            if (delta > ANIM_MOVE_STEP)
            {
                delta >>= 1;
                if (delta < ANIM_MOVE_STEP) delta = ANIM_MOVE_STEP;
            }
            else if (delta < -ANIM_MOVE_STEP)
            {
                delta >>= 1;
                if (delta > -ANIM_MOVE_STEP) delta = -ANIM_MOVE_STEP;
            }

            this.posY += delta;
            this.screenY = posY + height;
        }

        // Children update from last to first, after this widget has moved.
        for (int i = children.size() - 1; i >= 0; i--)
            ((Widget) children.get(i)).update(now, fading,
                    fadingIn, fadeProgress);
    }

    protected void draw(Canvas canvas, Paint paint)
    {
        drawSelf(canvas, paint);

        int size = children.size();
        for (int i = 0; i < size; i++)
        {
            Widget child = (Widget) children.get(i);
            if (!child.visible) continue;

            // A child's alpha below 255 is applied to the paint before it draws and reset to 255
            // afterwards, so it does not carry over to its siblings.
            if (child.alpha < 255) paint.setAlpha(child.alpha);

            child.draw(canvas, paint);

            paint.setAlpha(255);
        }
    }

    protected void drawSelf(Canvas canvas, Paint paint)
    {}

    public boolean onTouch(int event, int x, int y)
    {
        boolean captured = false;
        // The active child, the one currently pressed, sees every event first, so a drag that
        // leaves its bounds still reaches it.
        if (activeChild != null && activeChild.visible && activeChild.enabled)
            captured = activeChild.onTouch(event, x, y);

        if (!captured)
        {
            // The other children are tried from the last added, which is drawn on top, to the
            // first, stopping at the first one that captures the event.
            for (int i = children.size() - 1; i >= 0; i--)
            {
                Widget child = ((Widget) children.get(i));
                if (child == activeChild || !child.visible || !child.enabled) continue;

                captured = child.onTouch(event, x, y);
                if (captured) break;
            }
        }

        if (!captured)
        {
            // A widget takes an event if it is already touched or if the event is a down inside
            // its bounds; once touched, it captures the moves and the up event wherever they
            // occur.
            captured = touchDown
                    || (event == MotionEvent.ACTION_DOWN && hitTest(x, y));
            if (captured)
            {
                if (event == MotionEvent.ACTION_DOWN)
                {
                    if (!touchDown)
                    {
                        touchDown = true;
                        setPressed(true);
                    }
                }
                else if (event == MotionEvent.ACTION_UP && touchDown)
                {
                    touchDown = false;
                    setPressed(false);

                    // A click fires only for a widget without a parent, when the up event lands
                    // inside it and it did not move during the last update.
                    if (!moved && hitTest(x, y) && this.parent == null
                            && owner != null) owner.onWidgetClicked(this);
                }
            }
        }

        return captured;
    }
}
