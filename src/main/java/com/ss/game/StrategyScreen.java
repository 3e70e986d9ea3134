/*
 * Singleton help dialog: a scroll panel holds the highlighted guide text followed by one GoodsRow
 * for each of the 27 goods types, with back and more buttons stacked in the bottom-right corner.
 * Back pops the dialog; more opens a web search for the game's guide in another activity.
 */
package com.ss.game;

import android.content.Intent;
import android.net.Uri;

import com.ss.a.tiles.GoodsTile;
import com.ss.manager.Dialog2;
import com.ss.manager.GameActivity;
import com.ss.manager.GameView;
import com.ss.manager.ListItem;
import com.ss.manager.ScrollPanel;
import com.ss.manager.TextPanel;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;
import com.ss.utils.GameUtils;

/**
 * 游戏帮助界面
 */
public final class StrategyScreen extends Dialog2 {
	private static StrategyScreen instance;
	/**
	 * 帮助文本，[]内的文字以高亮颜色显示
	 */
	private static final String[] guideTexts = {
			"[新新魔塔]移植至经典的flash游戏，是一款与众不同的魔塔。新新魔塔一共[56层]，"
			+ "包括：主塔20层、入口、地下25层以及神秘层10层。此魔塔的最大特点就是[伤害值]是不固定的，"
			+ "玩家与怪物都有可能出现必杀与[miss]，白银史莱姆和黄金史莱姆还需要用[特殊战斗]解决。"
			+ "比起普通的魔塔更加具有挑战性，游戏[难度稍大]，大多数人研究研究就能打通。 "
	};

	private Widget backButton;
	private Widget moreButton;

	private StrategyScreen() {
		super(true);
		setTiming(0, 0);

		int sw = GameView.getScreenWidth();
		int sh = GameView.getScreenHeight();
		setSize(sw - 20, sh - 20);

		TextStyle defaultStyle = TextStyle.ofSize(TextStyle.defaultSize);
		// The scroll panel spans the dialog's left, top, right and bottom edges; its second
		// argument is two thirds of the font size.
		ScrollPanel scrollPanel = new ScrollPanel(this, (defaultStyle.getSize() << 1) / 3, left, top, right, bottom);

		TextPanel guidePanel = new TextPanel(this, width, defaultStyle,
				false, false, 0);
		guidePanel.setEnabled(false);
		guidePanel.reset(false);

		// 从字符串guideTexts中读取出文件内容，把文本设置到guidePanel中
		for (int i = 0; i < guideTexts.length; i++) {
			ListItem[] textList = GameUtils.parseColoredText(
					guideTexts[i],
					0xffffff00,
					0xffffffff,
					defaultStyle);

			if (textList != null && textList.length > 0) {
				for (int j = 0; j < textList.length; j++) {
					guidePanel.addLine(textList[j]);
				}
			}

			guidePanel.addLine(ListItem.lineBreak());
		}

		guidePanel.layout();
		scrollPanel.addChild(guidePanel);

		// 27 goods types, the same count as GoodsItem's cached bitmap array, so every index here
		// is in range there.
		for (byte i = 0; i < 27; i++) {
			GoodsTile tile = new GoodsTile(i);
			// The description comes from a fresh GoodsTile of that type, and each row gets this
			// screen both as parent and as the page to notify.
			scrollPanel.addChild(new GoodsRow(this, this, i, tile.description,
					width, defaultStyle));
		}

		addChild(scrollPanel);

		backButton = new DialogButton(this, "返回");
		backButton.setPosition(sw - 10 - backButton.width, sh - 10
				- backButton.height);
		backButton.alpha = 204;
		addChild(backButton);

		moreButton = new DialogButton(this, "更多");
		// Placed 10 pixels above the back button, sharing its left edge.
		moreButton.setPosition(backButton.posX, backButton.posY - 10
				- moreButton.height);
		moreButton.alpha = 204;
		addChild(moreButton);
	}

	/**
	 * 返回浏览帮助页面的实例
	 * @return 此页面实例
	 */
	public static final StrategyScreen getInstance() {
		if (instance == null) {
			instance = new StrategyScreen();
		}

		return instance;
	}

	@Override
	protected final void onWidgetClicked(Widget child) {
		super.onWidgetClicked(child);

		if (child == backButton) {
			pop();
		} else if (child == moreButton) {
			// The query text is URL-encoded before being appended, and ACTION_VIEW lets the system
			// choose an app to open the address.
			String url = "http://www.google.com.hk/search?hl=utf-8&q="
					+ GameUtils.urlEncode("新新魔塔攻略");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			GameActivity.getInstance().startActivity(intent);
		}
	}
}
