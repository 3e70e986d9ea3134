/*
 * On a yes, gives goods 10 through the controller's target and then fades that target tile.
 * Nothing is charged and the dialog is not popped.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.StateListener;

/**
 * Gives the monster book (goods 10); the NPC leaves.
 */
final class MirrorRewardCallback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	MirrorRewardCallback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			// The target is read when the player confirms, not when the callback is built.
			NpcDialogController.give(controller.target, 10);
			screen.fadeOutTile(controller.target);
		}
	}
}
