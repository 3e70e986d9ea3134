/*
 * On any state change, clears every page above the bottom one.
 */
package com.ss.game;

import com.ss.manager.GameView;

final class MainMenuListener implements StateListener
{
	MainMenuListener(MapScreen owner)
	{
	}
	
	@Override
	public final void onStateChanged(boolean isUp)
	{
		GameView.getInstance().clearPagesAbove(0);
	}
}
