/*
 * On a yes, charges 200 gold and, once that succeeds, cures poison, refreshes the status labels
 * and pops the top dialog.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.StateListener;
import com.ss.game2.GameUtil;

/**
 * Cures poison for 200 gold.
 */
final class Coin200Callback implements StateListener {
	private MapScreen screen;

	Coin200Callback(NpcDialogController controller, MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			if (NpcDialogController.pay(200)) {
				// Only status 2 is cleared, and any other status stays as it was. The 200 gold is
				// charged even when the hero is not poisoned.
				if (GameUtil.hero.status == 2) {
					GameUtil.hero.status = 0;
				}
				screen.updateStatusLabels();
				OptionDialog.getInstance().pop();
			}
		}
	}
}
