/*
 * On a yes, and only if pay accepts 15 gold, adds 200 life and refreshes the status labels. No cap
 * is applied here, so each accepted purchase adds the full 200.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;
import com.ss.game2.GameUtil;

/**
 * Sells 200 life for 15 gold.
 */
final class HpPurchaseCallback implements StateListener {
	private MapScreen screen;

	HpPurchaseCallback(NpcDialogController controller, MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			if (NpcDialogController.pay(15)) {
				GameUtil.hero.life += 200;
				screen.updateStatusLabels();
			}
		}
	}
}
