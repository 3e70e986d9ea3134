/*
 * On a yes, fades the controller's current target tile off the map; nothing is given or charged,
 * and a no does nothing.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * The NPC leaves, which opens the way on.
 */
final class TreasureReturnCallback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	TreasureReturnCallback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			screen.fadeOutTile(controller.target);
		}
	}
}
