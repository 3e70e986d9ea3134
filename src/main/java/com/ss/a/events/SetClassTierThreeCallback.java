/*
 * On a yes, raises the job tier to 3 through NpcDialogController, with no payment asked; a no does
 * nothing.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Gives the amplifier, job tier 3.
 */
final class SetClassTierThreeCallback implements StateListener {
	SetClassTierThreeCallback(NpcDialogController controller, MapScreen screen) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.raiseTier(3);
		}
	}
}
