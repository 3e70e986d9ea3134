package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Gives the amplifier, job tier 3.
 */
final class SetClassTierThreeCallback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	SetClassTierThreeCallback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.raiseTier(3);
		}
	}
}
