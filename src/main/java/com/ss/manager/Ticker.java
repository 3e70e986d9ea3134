package com.ss.manager;

/**
 * Polled on the game loop thread once per frame. tick is called only while isTickable is true, and
 * gets the frame start time in ms.
 */
public abstract interface Ticker {
	public abstract boolean isTickable();

	public abstract void tick(long now);
}
