/*
 * Lays out and draws a block of images, animations and text runs, optionally wrapped to a fixed
 * width, and optionally fades it in and out. addLine queues content in lineBoxes. layout then
 * places the items, or new copies of them, into laidOutLines with offsets relative to the panel
 * and sets width and height. drawSelf paints laidOutLines relative to posX and posY, so layout
 * must run after the last addLine and before drawing. As a Ticker, tick drives the alpha fades
 * that fadeIn and fadeOut start.
 */
package com.ss.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ss.utils.GameUtils;
import com.ss.utils.ObjectList;

public class TextPanel extends Widget implements Ticker
{

    /**
     * Input items, in the order addLine received them.
     */
    private ObjectList	lineBoxes;

    /**
     * Output of layout: items with their final offsets; drawSelf draws only these.
     */
    private ObjectList	laidOutLines;

    /**
     * Height of the tallest image or animation added so far; together with the font size it sets
     * the line height.
     */
    private int			maxItemHeight	= 0;

    /**
     * Wrap width; zero or less lays everything out on one line.
     */
    private int			maxWidth;

    public TextStyle	font;

    private boolean		centered;

    protected long		startTime;

    private boolean		fadeEnabled;

    protected boolean	fadeDone;

    protected boolean	fadingIn;

    private RectF		bounds			= new RectF();

    public TextPanel(Page owner, int maxWidth, TextStyle font,
            boolean centered, boolean fadeInOut, int alignMode)
    {
        super(owner, alignMode);

        this.lineBoxes = new ObjectList();
        this.laidOutLines = new ObjectList();

        this.maxWidth = maxWidth;
        this.font = font;
        this.centered = centered;
        this.fadeEnabled = fadeInOut;
    }

    public final void layout()
    {
        laidOutLines.clear();

        int offsetX = 0;
        int offsetY0 = 0;
        int maxLineWidth = 0;
        int offsetY = 0;
        int gap = 0;

        // 文字与图片在行内垂直居中:offsetY0用于文字,offsetY用于图片
        int fontSize = font.getSize();
        // Example: a font size of 20 and a tallest image of 32 give a line height of 32, text
        // shifted down by (32 - 20) >> 1 = 6, and images at 0.
        int maxHeight = fontSize > maxItemHeight ? fontSize : maxItemHeight;
        if (fontSize < maxItemHeight)
            offsetY0 = (maxItemHeight - fontSize) >> 1;
        else
            offsetY = (fontSize - maxItemHeight) >> 1;

        int ascent = (int) font.getAscent();
        // Subtracting the ascent turns the text's top into its baseline, which is where drawText
        // draws; the height pass below adds the ascent back.
        int textOffset = offsetY0 - ascent;

        int itemCount = lineBoxes.size;
        // Single-line mode: items keep their own objects and sit side by side, and the panel is as
        // wide as their summed widths; line breaks have width 0 and break nothing here.
        if (maxWidth <= 0)
        {
            for (int i = 0; i < itemCount; i++)
            {
                ListItem item = (ListItem) lineBoxes.get(i);

                if (item.type == 0 || item.type == 1)
                    item.setOffset(offsetX, offsetY);
                else
                    item.setOffset(offsetX, textOffset);

                laidOutLines.add(item);

                offsetX += item.width;
            }

            width = offsetX;
            height = maxHeight;
        }
        else
        {
            // The gap between lines is the font size divided by 5, rounded up: 20 gives 4 and 21
            // gives 5.
            gap = (font.getSize() - 1) / 5 + 1;

            offsetX = 0;
            int lineY = 0;
            maxLineWidth = 0;
            int remainWidth = maxWidth;
            for (int i = 0; i < itemCount; i++)
            {
                ListItem item = (ListItem) lineBoxes.get(i);

                // A break always starts a new line and is not itself placed in laidOutLines.
                if (item.type == 3)
                {
                    offsetX = 0;
                    lineY += maxHeight + gap;
                    remainWidth = maxWidth;
                }
                // An image or animation wider than a whole line is placed at the start of one.
                else if (item.width > remainWidth && (item.type == 2 || offsetX > 0))
                {
                    // 完成当前行的布局
                    if (maxLineWidth < maxWidth) maxLineWidth = maxWidth;

                    // Any wrap has already set the width to maxWidth just above. The retry made by
                    // i-- passes the wrap test, because offsetX is 0 by then.
                    if (item.type == 0 || item.type == 1)
                    {
                        // 非文本条目不换行,在下一行重新定位并布局
                        i--;
                        offsetX = 0;
                        lineY += maxHeight + gap;
                        remainWidth = maxWidth;
                    }
                    else
                    {
                        // 条目内的文本超出一行,拆分成字符串将当前行布完(只可能布一行)
                        String[] newTexts = GameUtils.wrapText(item.text,
                                remainWidth, maxWidth, font);
                        ListItem itemTemp = new ListItem(newTexts[0],
                                item.color, font);
                        itemTemp.setOffset(offsetX, lineY + textOffset);
                        laidOutLines.add(itemTemp);

                        offsetX = 0;
                        lineY += maxHeight + gap;
                        remainWidth = maxWidth;

                        // 将剩余的字符串重新新建条目,并进行布局
                        for (int k = 1; k < newTexts.length; k++)
                        {
                            itemTemp = new ListItem(newTexts[k], item.color,
                                    font);
                            itemTemp.setOffset(offsetX, lineY + textOffset);
                            laidOutLines.add(itemTemp);

                            // 只有最后一行才不要换行,为了能够在本行内使其它条目依次布完
                            if (k == newTexts.length - 1)
                            {
                                // Example: pieces A, B and C put A after the earlier items, B
                                // alone on the next line and C at the start of the line after
                                // that, with later items continuing after C.
                                offsetX = itemTemp.width;
                                remainWidth = maxWidth - offsetX;
                            }
                            else
                            {
                                offsetX = 0;
                                lineY += maxHeight + gap;
                            }
                        }
                    }
                }
                else
                {
                    // Fitting items are placed as new objects, so the items in lineBoxes keep
                    // their own offsets and a later layout starts from the same inputs.
                    if (item.type == 0)
                    {
                        ListItem itemTemp = new ListItem(item.imageId);
                        itemTemp.setOffset(offsetX, lineY + offsetY);
                        laidOutLines.add(itemTemp);

                        offsetX += item.width;
                        remainWidth -= item.width;
                    }
                    else if (item.type == 1)
                    {
                        ListItem itemTemp = new ListItem(item.resource,
                                item.resIndex);
                        itemTemp.setOffset(offsetX, lineY + offsetY);
                        laidOutLines.add(itemTemp);

                        offsetX += item.width;
                        remainWidth -= item.width;
                    }
                    else
                    {
                        ListItem itemTemp = new ListItem(item.text,
                                item.color, font);
                        itemTemp.setOffset(offsetX, lineY + textOffset);
                        laidOutLines.add(itemTemp);

                        offsetX += item.width;
                        remainWidth -= item.width;
                    }

                    // maxLineWidth tracks the widest line extent seen, which becomes the width.
                    if (offsetX > maxLineWidth) maxLineWidth = offsetX;
                }
            }

            // Height is the lowest item top plus one line height; for text, adding the ascent
            // undoes the baseline shift. Example: with font size 32, line height 32 and gap 7, a
            // third line at y 78 gives a height of 110.
            height = 0;
            for (int i = laidOutLines.size - 1; i >= 0; i--)
            {
                ListItem item = (ListItem) laidOutLines.get(i);
                int h = item.offsetY;
                if (item.type == 2) h += ascent;

                if (h > height) height = h;
            }

            height += maxHeight;
            width = maxLineWidth;
        }

        // Adds 5 px of padding on each side, matching the offset of 5 used when drawing.
        if (centered)
        {
            this.width += 10;
            this.height += 10;
        }
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint)
    {
        int rx = 0;
        // posX marks the left edge, the centre or the right edge depending on alignMode;
        // subtracting rx gives the left edge.
        switch (alignMode)
        {
            case ALIGN_LEFT:
                rx = 0;
                break;
            case ALIGN_CENTER:
                rx = width >> 1;
                break;
            case ALIGN_RIGHT:
                rx = width;
                break;
        }

        int offset = centered ? 5 : 0;
        if (centered)
        {
            paint.setARGB(alpha, 68, 68, 68);

            float left = posX - rx, top = posY;

            bounds.set(left, top, left + width, top + height);
            canvas.drawRoundRect(bounds, 6, 6, paint);
        }

        paint.setTextSize(font.getSize());
        for (int i = 0, size = laidOutLines.size; i < size; i++)
        {
            ListItem line = (ListItem) laidOutLines.get(i);

            int ox = posX - rx + line.offsetX + offset, oy = posY + line.offsetY
                    + offset;

            if (line.type == 0)
            {
                // Bitmaps are fetched from BitmapCache on every draw, which refreshes their
                // last-use time for each frame they are drawn.
                Bitmap bitmap = BitmapCache.loadResourceBitmap(line.imageId,
                        -1, -1);

                if (bitmap != null)
                {
                    paint.setAlpha(alpha);
                    canvas.drawBitmap(bitmap, ox, oy, paint);
                }
            }
            else if (line.type == 1)
            {
                paint.setAlpha(alpha);

                Resource anim = line.resource;

                int resIndex = line.resIndex;
                if (resIndex >= 0 && resIndex < ((Object[]) null).length)
                {
                    ((Rect) null).left = ox;
                    ((Rect) null).top = oy;
                    ((Rect) null).right = ox;
                    ((Rect) null).bottom = oy;
                }
            }
            else
            {
                paint.setColor(line.color);
                paint.setAlpha(alpha);
                // oy is a baseline here, because layout included the ascent shift in the text
                // offsets.
                canvas.drawText(line.text, ox, oy, paint);
            }
        }
    }

    /**
     * Text items do not raise maxItemHeight, because text height comes from the font size.
     */
    public final void addLine(ListItem item)
    {
        lineBoxes.add(item);

        if (item.type != 2)
        {
            int h = item.height;
            if (h > maxItemHeight) maxItemHeight = h;
        }
    }

    @Override
    public void tick(long timeMillis)
    {
        // A hidden panel removes itself from the tickers on its next tick.
        if (!visible)
        {
            GameView.getInstance().removeTicker(this);
            return;
        }

        if (!fadeEnabled || fadeDone) return;

        // 淡入或淡出均持续500ms,最大Alpha值为200
        if (fadingIn)
        {
            if (alpha < 200)
            {
                // Alpha grows linearly with elapsed time: 250 ms after fadeIn it is 100, and at
                // 500 ms it stops at 200.
                alpha = (int) ((timeMillis - startTime) / 500f * 200);
                if (alpha >= 200)
                {
                    alpha = 200;
                    fadeDone = true;
                }
            }
        }
        else if (alpha > 0)
        {
            // Fading out counts down from 200 whatever the alpha was when fadeOut ran: 250 ms in,
            // it is 100.
            alpha = 200 - (int) ((timeMillis - startTime) / 500f * 200);
            if (alpha <= 0)
            {
                alpha = 0;
                // Reaching 0 hides the panel and removes it from the tickers, which ends the
                // fade-out.
                visible = false;

                GameView.getInstance().removeTicker(this);
            }
        }
    }

    public final void reset(boolean isNewPage)
    {
        // laidOutLines stays as it is until the next layout call clears it.
        lineBoxes.clear();
        maxItemHeight = 0;
        height = 0;
        width = 0;

        if (fadeEnabled) GameView.getInstance().removeTicker(this);
    }

    public final void fadeIn()
    {
        if (fadeEnabled)
        {
            fadeDone = false;
            fadingIn = true;
            alpha = 0;
            startTime = System.currentTimeMillis();
            GameView.getInstance().addTicker(this);
        }

        visible = true;
    }

    public final void fadeOut()
    {
        if (fadeEnabled)
        {
            fadeDone = false;
            // Only a visible panel fades out; a panel that is already hidden stays hidden.
            if (visible)
            {
                fadingIn = false;
                startTime = System.currentTimeMillis();
                GameView.getInstance().addTicker(this);
            }
        }
        else
            visible = false;
    }

    @Override
    public final boolean isTickable()
    {
        return visible;
    }
}
