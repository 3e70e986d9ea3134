package com.ss.a.events;

import com.ss.game.StateListener;

/**
 * The appraised emblem (goods 25) makes the hero a tyrant (job 2) at tier 1.
 */
final class BecomeTyrantCallback implements StateListener {
	BecomeTyrantCallback(NpcDialogController controller) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.becomeJob(2, 25);
		}
	}
}
