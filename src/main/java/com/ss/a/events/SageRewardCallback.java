/*
 * On a yes, raises the job tier to 3 through NpcDialogController, with no cost; a no does nothing.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Rewards the sage with job tier 3.
 */
final class SageRewardCallback implements StateListener {
	SageRewardCallback(NpcDialogController controller, MapScreen screen) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.raiseTier(3);
		}
	}
}
