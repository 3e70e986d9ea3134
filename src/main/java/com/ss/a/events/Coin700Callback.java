/*
 * On a yes, and only after pay accepts 700 gold, gives goods 14 through the controller's current
 * target and then pops the top dialog. A refused payment leaves the dialog up.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.StateListener;

/**
 * Sells the magic talisman (goods 14) for 700 gold.
 */
final class Coin700Callback implements StateListener {
	private NpcDialogController controller;

	Coin700Callback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			if (NpcDialogController.pay(700)) {
				NpcDialogController.give(controller.target, 14);
				OptionDialog.getInstance().pop();
			}
		}
	}
}
