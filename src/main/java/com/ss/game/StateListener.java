/*
 * Callback interface whose one method reports whether a state has stopped.
 */
package com.ss.game;

public interface StateListener {

	public void onStateChanged(boolean stopped);
}
