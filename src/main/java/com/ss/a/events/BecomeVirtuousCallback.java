package com.ss.a.events;

import com.ss.game.StateListener;

/**
 * The appraised emblem (goods 24) makes the hero a sage (job 1) at tier 1.
 */
final class BecomeVirtuousCallback implements StateListener {
	BecomeVirtuousCallback(NpcDialogController controller) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			NpcDialogController.becomeJob(1, 24);
		}
	}
}
