/*
 * Evicts bitmaps from BitmapCache on game ticks. It acts only when the cache is at or over its
 * pixel budget, and only on entries unused for more than 10 seconds, recycling each one and taking
 * its pixels off the count.
 */
package com.ss.manager;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;

final class CacheCleaner implements Ticker
{

    @Override
    public final void tick(long time)
    {
        if (!BitmapCache.cleanerEnabled) return;

        // A check runs when a load has marked the cache dirty, or when more than 15 seconds have
        // passed since the last check.
        if (!BitmapCache.dirty && time - BitmapCache.lastCleanTime <= 15000)
            return;

        BitmapCache.lastCleanTime = time;
        BitmapCache.dirty = false;

        if (BitmapCache.cachedPixels < BitmapCache.maxCacheSize) return;

        synchronized (BitmapCache.lock)
        {
            HashMap cache = BitmapCache.cache;
            Iterator itr = cache.keySet().iterator();

            // Keys are collected first and removed afterwards, because removing from the map while
            // iterating its key set would break the iterator.
            BitmapCache.expiredKeys.clear();
            while (itr.hasNext())
            {
                String key = (String) itr.next();
                CacheEntry entry = (CacheEntry) cache.get(key);
                long delta = time - entry.lastUsed;
                if (delta > 10000) BitmapCache.expiredKeys.add(key);
            }

            for (int i = BitmapCache.expiredKeys.size() - 1; i >= 0; i--)
            {
                String key = (String) BitmapCache.expiredKeys.get(i);
                CacheEntry entry = (CacheEntry) cache.remove(key);

                Bitmap bitmap = entry.bitmap;
                BitmapCache.cachedPixels -= bitmap.getWidth() * bitmap.getHeight();

                if (!bitmap.isRecycled()) bitmap.recycle();
                entry.bitmap = null;
            }
        }
    }

    @Override
    public final boolean isTickable()
    {
        return true;
    }

}
