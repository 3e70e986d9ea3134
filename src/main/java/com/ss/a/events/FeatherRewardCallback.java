/*
 * On a yes, gives goods 11 through the controller's target and then fades that target tile from
 * the screen. There is no payment and no pop of the dialog here.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Gives the fly feather (goods 11); the NPC leaves.
 */
final class FeatherRewardCallback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	FeatherRewardCallback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			// The item is given before the tile fades, and both steps use the same target.
			NpcDialogController.give(controller.target, 11);
			screen.fadeOutTile(controller.target);
		}
	}
}
