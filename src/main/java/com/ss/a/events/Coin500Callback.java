package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Sells the amplifier, job tier 2, for 500 gold.
 */
final class Coin500Callback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	Coin500Callback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			if (NpcDialogController.pay(500)) {
				NpcDialogController.raiseTier(2);
			}
		}
	}
}
