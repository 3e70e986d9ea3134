/*
 * On a yes, raises the job tier to 2 through NpcDialogController, with no cost; a no does nothing.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Gives the amplifier, job tier 2.
 */
final class SetClass2Callback implements StateListener {
	SetClass2Callback(NpcDialogController controller, MapScreen screen) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.raiseTier(2);
		}
	}
}
