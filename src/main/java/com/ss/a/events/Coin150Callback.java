/*
 * On a yes, charges 150 gold through NpcDialogController.pay and, only if that succeeds, gives
 * goods 12 through the controller's current target.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Sells an any-door (goods 12) for 150 gold.
 */
final class Coin150Callback implements StateListener {
	private NpcDialogController controller;

	Coin150Callback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			if (NpcDialogController.pay(150)) {
				NpcDialogController.give(controller.target, 12);
			}
		}
	}
}
