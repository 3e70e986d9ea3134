package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Gives the amplifier, job tier 2.
 */
final class SetClass2Callback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	SetClass2Callback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.raiseTier(2);
		}
	}
}
