/*
 * Button showing one goods icon at map-tile size. When showCount is set, update ties the enabled
 * flag to whether the hero holds the item. Drawing then switches to a cached grey copy while
 * disabled and overlays the held count for stackable types.
 */
package com.ss.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;
import com.ss.manager.Page;
import com.ss.manager.TextStyle;
import com.ss.utils.GameUtils;

/**
 * 显示一个物品的图标
 */
public final class GoodsItem extends SoundButton {
	/**
	 * One cached greyscale bitmap per goods type, filled on the first disabled draw of that type
	 * and then reused; goodsType must be 0 to 26 or the array index fails.
	 */
	private static final Bitmap[] goodsBitmaps = new Bitmap[27];

	private boolean showCount;
	private byte goodsType;
	
	/**
	 * 物品图标的初始化，尺寸采用地图格子的标准尺寸。
	 * @param parent  父页面
	 * @param goodsType 物品类型
	 * @param showCount 是否显示持有数量，并依据是否持有该物品启用
	 */
	public GoodsItem(Page parent, byte goodsType, boolean showCount) {
		super(parent, 0);

		this.goodsType = goodsType;
		this.showCount = showCount;

		this.width = GameUtil.tileWidth;
		this.height = GameUtil.tileHeight;
	}
	
	/**
	 * 更新物品的状态
	 */
	@Override
	public final void update(long now, boolean fading, boolean fadingIn,
			float fadeProgress) {
		super.update(now, fading, fadingIn, fadeProgress);

		if (showCount) {
			setEnabled(GameUtil.hero.hasItem(goodsType));
		}
	}
	
	/**
	 * 绘制物品的位图，不可用时绘制灰度位图，并按需显示持有数量
	 */
	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		Bitmap bitmap = BitmapCache.loadAssetBitmap("goods/" + goodsType
				+ ".png", width, height);

		if (!enabled) {
			if (goodsBitmaps[goodsType] == null) {
				goodsBitmaps[goodsType] = GameUtils.adjustHsv(bitmap, 0.0f,
						false, 0.1f, true, 0.0f, false);
			}

			bitmap = goodsBitmaps[goodsType];
		}

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, posX, posY, paint);
		}
		
		// 显示可累计物品的持有数量
		if (showCount
				&& (goodsType == 0
						|| goodsType == 1
						|| goodsType == 2
						|| goodsType == 12
						|| goodsType == 13 || goodsType == 17)) {
			// Only types 0, 1, 2, 12, 13 and 17 reach here, and a count of zero draws nothing.
			int count = GameUtil.hero.itemCounts[goodsType];

			if (count > 0) {
				paint.setColor(0xff162fe4);
				paint.setTextSize(TextStyle.defaultSize);
				paint.setTextAlign(Paint.Align.RIGHT);

				// Right-aligned at the right edge; the baseline is raised by defaultSize plus the
				// negative ascent, so the digits end near the bottom-right corner.
				canvas.drawText(String.valueOf(count), screenX, screenY
						- (TextStyle.defaultSize + (int) paint.ascent()),
						paint);

				// The Paint comes from the caller, so the alignment is put back to LEFT for
				// whatever is drawn next.
				paint.setTextAlign(Paint.Align.LEFT);
			}
		}
	}
}
