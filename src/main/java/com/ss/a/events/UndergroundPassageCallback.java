package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;
import com.ss.game2.GameUtil;

/**
 * The thief takes back his pickaxe (goods 20) and opens the way to the basement: his cell
 * becomes a down stair.
 */
final class UndergroundPassageCallback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	UndergroundPassageCallback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			GameUtil.hero.consumeItem(20);
			GameUtil.config.undergroundPassageOpened = true;
			NpcDialogController.placeDownStair(controller.target);
			screen.updateStatusLabels();
		}
	}
}
