/*
 * On a yes, pushes the result screen for ResultType.TrueGongZhuResult, which ends the game on that
 * result; a no leaves the game running.
 */
package com.ss.a.events;

import com.ss.game.ResultScreen;
import com.ss.game.StateListener;
import com.ss.game2.ResultType;

/**
 * Ends the game with the true princess's story.
 */
final class TrueEndingCallback implements StateListener {
	TrueEndingCallback(NpcDialogController controller) {
	}

	@Override
	public final void onStateChanged(boolean confirmed) {
		if (confirmed) {
			ResultScreen.forResult(ResultType.TrueGongZhuResult).push();
		}
	}
}
