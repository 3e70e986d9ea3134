/*
 * Pairs a cached bitmap with its last-use time, which CacheCleaner checks for expiry.
 */
package com.ss.manager;

import android.graphics.Bitmap;

final class CacheEntry
{
    /** 缓存资源 */
    public Bitmap	bitmap;

    /** 缓存资源上次被使用的时间 */
    public long		lastUsed;

    public CacheEntry(Bitmap bitmap, long time)
    {
        this.bitmap = bitmap;
        this.lastUsed = time;
    }

}
