/*
 * Main menu page: a version label near the bottom-right corner, a vertically centred column of
 * five menu buttons and an optional more-games icon, all over a tiled wall background. Clicks are
 * dispatched by comparing the clicked child against the stored fields. New game or load pushes the
 * MapScreen singleton, help pushes the strategy screen, scores open a time selection scene, and
 * exit pops this page.
 */
package com.ss.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valnonix.webview.AppConnect;
import com.ss.game.core.GameResources;
import com.ss.game2.GameUtil;
import com.ss.game2.ShowOwnAppsChecker;
import com.ss.manager.BitmapCache;
import com.ss.manager.GameActivity;
import com.ss.manager.GameView;
import com.ss.manager.ImageSprite;
import com.ss.manager.Page;
import com.ss.manager.TextBlock;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;
import com.ss.utils.SoundManager;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 游戏主菜单界面
 */
public final class MainMenuScreen extends Page {
	private TextBlock versionLabel;
	private Widget startButton;
	private Widget loadButton;
	private Widget helpButton;
	private Widget scoreButton;
	private Widget exitButton;
	private Widget moreGamesButton;

	/**
	 * 主菜单界面的初始化，设置主菜单按键位置
	 */
	public MainMenuScreen() {
		int dx = 0;
		int dy = 0;
		final int sw = GameView.getScreenWidth();
		final int sh = GameView.getScreenHeight();

		versionLabel = new TextBlock(this, "版本"
				+ GameUtil.getAppTitle(), Color.WHITE, 0xff000000,
				TextStyle.ofSize(TextStyle.defaultSize), 0xffeadecb,
				2, 2, 1);
		versionLabel.setPosition(sw - 10, sh - 10
				- versionLabel.height);
		versionLabel.setEnabled(false);
		addChild(versionLabel);

		startButton = new MenuButton(this, "开始游戏");
		// 按键之间的间距
		int gap = startButton.height >> 1;

		// The column is centred horizontally; vertically, five button heights plus four gaps are
		// taken from the screen height and the rest halved, e.g. sh 480, height 40, gap 20 gives
		// dy (480 - 200 - 80) / 2 = 100.
		dx = sw - startButton.width >> 1;
		dy = sh - startButton.height * 5 - (gap << 2) >> 1;
		startButton.setPosition(dx, dy);

		addChild(startButton);

		loadButton = new MenuButton(this, "读取存档");
		// Each later button starts one gap below the previous button's bottom edge, screenY.
		loadButton.setPosition(startButton.posX, startButton.screenY
				+ gap);
		addChild(loadButton);

		helpButton = new MenuButton(this, "游戏帮助");
		helpButton.setPosition(startButton.posX, loadButton.screenY
				+ gap);
		addChild(helpButton);

		scoreButton = new MenuButton(this, "高分记录");
		scoreButton.setPosition(startButton.posX, helpButton.screenY + gap);
		addChild(scoreButton);

		exitButton = new MenuButton(this, "退出游戏");
		exitButton.setPosition(startButton.posX, scoreButton.screenY
				+ gap);
		addChild(exitButton);

		// Small screens get the icon scaled to 48 by 48.
		final Bitmap bitmap = GameView.isSmallScreen ? BitmapCache
				.loadAssetBitmap("more_game.png", 48, 48)
				: BitmapCache.loadAssetBitmap("more_game.png", -1, -1);
		moreGamesButton = new ImageSprite(this, bitmap);
		// The icon sits 20 pixels from the right edge, level with the top of the start button.
		moreGamesButton.setPosition(sw - moreGamesButton.width - 20,
				startButton.posY);
		addChild(moreGamesButton);
		
		moreGamesButton.visible = ShowOwnAppsChecker.getInstance().shouldShowOwnApps();
	}

	@Override
	protected final void draw(Canvas canvas, Paint paint) {
		int sw = GameView.getScreenWidth();
		int sh = GameView.getScreenHeight();
		// The wall tile is fetched on every draw and repeated across the whole screen; nothing is
		// drawn if it fails to load.
		Bitmap b = BitmapCache.loadAssetBitmap("wall/3_0.png", -1, -1);

		if (b != null) {
			GameUtil.drawTiled(b, 0, 0, sw, sh, canvas, paint);
		}
	}

	/**
	 * 当按键被按下时，调用的响应方法，依据按键的不同做不同的响应
	 */
	@Override
	protected final void onWidgetClicked(Widget child) {
		super.onWidgetClicked(child);

		if (child == startButton) { // 开始新游戏
			MapScreen mapScreen = MapScreen.getInstance();
			mapScreen.newGame();
			mapScreen.push();
		} else if (child == loadButton) {
			try {
				MapScreen mapScreen = MapScreen.getInstance();
				mapScreen.loadGame();
				mapScreen.push();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				GameView.getInstance().showMessage("没有游戏存档");
			} catch (IOException e) {
				e.printStackTrace();
				GameView.getInstance().showMessage("读取游戏失败");
			}
		} else if (child == helpButton) { // 游戏帮助
			StrategyScreen.getInstance().push();
		} else if (child == scoreButton) {
			// A first score slot still at Integer.MAX_VALUE is treated as no recorded score.
			if (GameUtil.saveData.scores[0] < Integer.MAX_VALUE) {
				new TimeSelectScene(-1).push();
			} else {
				GameView.getInstance().showMessage("没有高分记录");
			}
		} else if (child == exitButton) { // 退出游戏，pop出
			pop();
		} else if (child == moreGamesButton) {
			GameActivity ga = GameActivity.getInstance();
			AppConnect.getInstance(ga).showMore(ga);
		}
	}

	@Override
	protected final void onStateChanged(int newState) {
		super.onStateChanged(newState);

		// Entering state 2 releases both the shared game resources and the sound manager.
		if (newState == 2) {
			GameResources.release();
			SoundManager.getInstance().release();
		}
	}
}
