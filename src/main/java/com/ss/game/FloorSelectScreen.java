/*
 * Singleton dialog that lays out 46 floor buttons in a five-column grid and, on each entry,
 * enables only the floors between the lowest and highest reached. Each button's floor number is
 * its label plus 25, so labels 20 down to -25 map to 45 down to 0. A click passes that number to
 * MapScreen.enterMap.
 */
package com.ss.game;

import com.ss.manager.Dialog2;
import com.ss.manager.GameView;
import com.ss.manager.Widget;

/**
 * 楼层选择界面
 */
public final class FloorSelectScreen extends Dialog2 {
	private static FloorSelectScreen instance;

	private FloorSelectScreen() {
		super(false);
		setTiming(0, 0);

		final int sw = GameView.getScreenWidth();
		final int sh = GameView.getScreenHeight();
		// Centres five columns of labelMaxWidth separated by four gaps of a third of that width;
		// shift binds after minus, so the whole difference is halved.
		int x = sw
				- (FloorButton.labelMaxWidth * 5 + ((FloorButton.labelMaxWidth / 3) << 2)) >> 1;
		// Ten rows (four main, one for floor 0, five basement) with nine half-height gaps, centred
		// vertically.
		int y = sh - (FloorButton.buttonWidth * 10 + FloorButton.buttonWidth
		/ 2 * 9) >> 1;
		int row = x;
		FloorButton button = null;

		// 主塔20层到1层，每行5个
		for (int i = 20; i > 0; i--) {
			button = new FloorButton(this, i + "层", i + 25);
			button.setPosition(row, y);
			row += (button.width + button.width / 3);

			// Labels 16, 11, 6 and 1 end a row, so after floor 1 y already points at the row used
			// for floor 0.
			if (i % 5 == 1) {
				y += button.height + (button.height >> 1);
				row = x;
			}

			addChild(button);
		}

		button = new FloorButton(this, "0层", 25);
		// Floor 0 sits alone in the third column, the middle of five.
		button.setPosition(x + ((button.width + button.width / 3) << 1), y);
		addChild(button);

		// 地下-1层到-25层
		y += button.height + (button.height >> 1);
		row = x;
		for (int i = -1; i >= -25; i--) {
			button = new FloorButton(this, i + "层", i + 25);
			button.setPosition(row, y);

			row += (button.width + button.width / 3);

			// Java's remainder keeps the sign, so -5, -10 and so on down to -25 give 0 and end a
			// row, while -1 to -4 do not.
			if (i % 5 == 0) {
				y += button.height + (button.height >> 1);
				row = x;
			}

			addChild(button);
		}
	}

	/**
	 * 返回浏览楼层选择页面的实例
	 * @return 此页面实例
	 */
	public static final FloorSelectScreen getInstance() {
		if (instance == null) {
			instance = new FloorSelectScreen();
		}

		return instance;
	}
	
	/**
	 * 按下楼层按钮时，调用的响应方法
	 */
	@Override
	protected final void onWidgetClicked(Widget child) {
		super.onWidgetClicked(child);

		// The cast holds because every child added in the constructor is a FloorButton.
		FloorButton fb = (FloorButton) child;
		MapScreen mapScreen = MapScreen.getInstance();

		if (fb.floorNumber != mapScreen.floor) {
			mapScreen.enterMap(fb.floorNumber, -1, -1);
		}
	}

	/**
	 * 只启用玩家到达过的最低楼层minFloorReached与最高楼层maxFloorReached之间的楼层按钮
	 */
	@Override
	protected final void onEnter() {
		super.onEnter();

		final MapScreen mapScreen = MapScreen.getInstance();

		for (int i = 0; i < getChildCount(); i++) {
			FloorButton button = (FloorButton) getChild(i);
			int floor = button.floorNumber;

			button.setEnabled(floor >= mapScreen.minFloorReached
					&& floor <= mapScreen.maxFloorReached);
		}
	}
}
