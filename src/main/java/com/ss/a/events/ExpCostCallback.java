/*
 * On a yes, pops the dialog and then trades 100 experience for job tier 3 through
 * NpcDialogController. When the hero has less experience, a message is shown at once and nothing
 * is spent.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.StateListener;
import com.ss.game2.GameUtil;

/**
 * Trades 100 experience for the amplifier, job tier 3.
 */
final class ExpCostCallback implements StateListener {
	private MapScreen screen;

	ExpCostCallback(NpcDialogController controller, MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			OptionDialog.getInstance().pop();
			// Exactly 100 experience is enough and leaves 0; 99 shows the message.
			if (GameUtil.hero.experience >= 100) {
				GameUtil.hero.experience -= 100;
				NpcDialogController.raiseTier(3);
			} else {
				screen.showMessageNow("您没有[100]点经验");
			}
		}
	}
}
