package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Gives an any-door (goods 12); the NPC's cell becomes a down stair.
 */
final class PlaceStairCallback implements StateListener {
	private NpcDialogController controller;

	PlaceStairCallback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.give(controller.target, 12);
			NpcDialogController.placeDownStair(controller.target);
		}
	}
}
