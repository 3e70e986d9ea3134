/*
 * Pairs a goods icon with its wrapped, colour-highlighted description, with the text placed 10
 * pixels right of the icon. The row is as tall as the taller of the two.
 */
package com.ss.game;

import com.ss.manager.ListItem;
import com.ss.manager.Page;
import com.ss.manager.TextPanel;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;
import com.ss.utils.GameUtils;

final class GoodsRow extends Widget {
	private GoodsItem goodsItem;
	private TextPanel itemList;

	public GoodsRow(StrategyScreen parent, Page pageToNotify,
			byte goodsType, String message, int width, TextStyle style) {
		super(pageToNotify);

		goodsItem = new GoodsItem(pageToNotify, goodsType, false);
		goodsItem.setEnabled(true);
		addChild(goodsItem);

		// The text width leaves room for the icon and the same 10-pixel gap that setPosition uses;
		// the two values must change together.
		itemList = new TextPanel(pageToNotify, width - goodsItem.width
				- 10, style, false, false, 0);

		ListItem[] messageList = GameUtils.parseColoredText(
				message, 0xffffff00,
				0xffffffff, style);

		if (messageList != null && messageList.length > 0) {
			for (int i = 0; i < messageList.length; i++) {
				itemList.addLine(messageList[i]);
			}
		}

		itemList.layout();
		addChild(itemList);

		this.width = width;
		this.height = goodsItem.height < itemList.height ? itemList.height
				: goodsItem.height;
	}

	@Override
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		// Children are moved explicitly here, so the icon and text follow every repositioning of
		// the row.
		goodsItem.setPosition(x, y);
		itemList.setPosition(x + goodsItem.width + 10, y);
	}
}
