package com.ss.a.events;

import com.ss.game.StateListener;

/**
 * The appraised emblem (goods 26) makes the hero a brave (job 3) at tier 1.
 */
final class BecomeBraveCallback implements StateListener {
	BecomeBraveCallback(NpcDialogController controller) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.becomeJob(3, 26);
		}
	}
}
