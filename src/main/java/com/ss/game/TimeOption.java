/*
 * Builds one score row: a trophy icon with a text label to its right. When there is no text, the
 * row shows a dimmed icon and a fixed placeholder label. A highlight flag picks a different label
 * colour, and setPosition keeps the label level with the icon.
 */
package com.ss.game;

import android.graphics.Bitmap;

import com.ss.manager.BitmapCache;
import com.ss.manager.GameView;
import com.ss.manager.ImageSprite;
import com.ss.manager.Page;
import com.ss.manager.TextBlock;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;
import com.ss.utils.GameUtils;

final class TimeOption extends Widget {
    /**
     * Shared by every row and built only once, from whichever icon size the screen used when the
     * first row was made.
     */
    private static Bitmap dimmedIcon;
    private ImageSprite icon;
    private TextBlock label;

    public TimeOption(Page page, String text, boolean highlighted) {
        super(page);
        if (GameView.isSmallScreen) {
            if (TimeOption.dimmedIcon == null) {
                // The asset is loaded at its own size (-1, -1) and run through GameUtils.adjustHsv
                // to get the dimmed copy.
                TimeOption.dimmedIcon = GameUtils.adjustHsv(BitmapCache.loadAssetBitmap("jiangbei_s.png", -1, -1), 0.0f, false, 0.1f, true, 0.0f, false);
            }
            if (text == null) {
                this.icon = new ImageSprite(page, TimeOption.dimmedIcon);
            }
            else {
                this.icon = new ImageSprite(page, "jiangbei_s.png");
            }
        }
        else {
            if (TimeOption.dimmedIcon == null) {
                TimeOption.dimmedIcon = GameUtils.adjustHsv(BitmapCache.loadAssetBitmap("jiangbei_b.png", -1, -1), 0.0f, false, 0.1f, true, 0.0f, false);
            }
            if (text == null) {
                this.icon = new ImageSprite(page, TimeOption.dimmedIcon);
            }
            else {
                this.icon = new ImageSprite(page, "jiangbei_b.png");
            }
        }
        this.addChild(this.icon);
        final TextStyle style = TextStyle.ofSize(TextStyle.defaultSize);
        if (text == null) {
            this.label = new TextBlock(page, "\u65e0\u7eaa\u5f55", -1, -1, style, 0);
        }
        else if (highlighted) {
            this.label = new TextBlock(page, text, -1, -6182424, style, 0);
        }
        else {
            this.label = new TextBlock(page, text, -1, -1, style, 0);
        }
        this.addChild(this.label);
        // The width counts one default font size of spacing between the icon and the label,
        // matching the offset used in setPosition.
        this.width = this.icon.width + TextStyle.defaultSize + this.label.width;
        this.height = this.icon.height;
    }

    @Override
    public final void setPosition(final int posX, final int posY) {
        super.setPosition(posX, posY);
        this.icon.setPosition(posX, posY);
        // The label is centred on the icon vertically; with a 40 px icon and a 20 px label it sits
        // 10 px below posY.
        this.label.setPosition(this.icon.screenX + TextStyle.defaultSize, posY + (this.icon.height - this.label.height >> 1));
    }
}
