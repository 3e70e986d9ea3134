/*
 * On a yes, and only if pay accepts 500 gold, pops the top dialog first and then raises the job
 * tier to 2 through NpcDialogController.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.StateListener;

/**
 * Sells the amplifier, job tier 2, for 500 gold.
 */
final class Coin500Callback implements StateListener {
	Coin500Callback(NpcDialogController controller, MapScreen screen) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			if (NpcDialogController.pay(500)) {
				OptionDialog.getInstance().pop();
				NpcDialogController.raiseTier(2);
			}
		}
	}
}
