/*
 * A TextButton in the default text size whose background is the small or big menu asset, chosen by
 * GameView.isSmallScreen each time getBitmap runs.
 */
package com.ss.game;

import android.graphics.Bitmap;

import com.ss.manager.BitmapCache;
import com.ss.manager.GameView;
import com.ss.manager.Page;
import com.ss.manager.TextStyle;

public final class MenuButton extends TextButton {
	public MenuButton(Page page, String caption) {
		super(page, caption, TextStyle.ofSize(TextStyle.defaultSize), -1);
	}

	@Override
	protected final Bitmap getBitmap() {
		if(GameView.isSmallScreen) {
			return BitmapCache.loadAssetBitmap("menu_btn_s.png", -1, -1);
		}
		else {
			return BitmapCache.loadAssetBitmap("menu_btn_b.png", -1, -1);
		}
	}
}
