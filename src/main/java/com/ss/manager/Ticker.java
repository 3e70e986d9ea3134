/*
 * Callback that GameView's loop ticks each frame while isTickable holds.
 */
package com.ss.manager;

public interface Ticker {
	boolean isTickable();

	void tick(long now);
}
