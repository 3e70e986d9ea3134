package com.ss.game.core;

import com.ss.manager.BitmapCache;

/**
 * Shared game resources.
 */
public final class GameResources {
	private GameResources() {
	}

	/**
	 * Makes the bitmap cache forget its entries. The bitmaps are not recycled, since widgets may
	 * still hold them.
	 */
	public static final void release() {
		synchronized (BitmapCache.lock) {
			BitmapCache.cache.clear();
			BitmapCache.cachedPixels = 0;
		}
	}
}
