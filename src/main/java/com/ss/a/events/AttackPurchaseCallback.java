/*
 * Runs when the player answers the attack offer. On a yes, and only if pay accepts 40 gold, it
 * adds 4 attack, refreshes the status labels, fades the controller's target tile and pops the top
 * dialog.
 */
package com.ss.a.events;

import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.StateListener;
import com.ss.game2.GameUtil;

/**
 * Sells two rubies, attack +4, for 40 gold; the NPC then leaves.
 */
final class AttackPurchaseCallback implements StateListener {
	private NpcDialogController controller;
	private MapScreen screen;

	AttackPurchaseCallback(NpcDialogController controller, MapScreen screen) {
		this.controller = controller;
		this.screen = screen;
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			// If pay returns false, none of the steps below run, so the dialog is left as it is.
			if (NpcDialogController.pay(40)) {
				GameUtil.hero.attack += 4;
				screen.updateStatusLabels();
				screen.fadeOutTile(controller.target);
				OptionDialog.getInstance().pop();
			}
		}
	}
}
