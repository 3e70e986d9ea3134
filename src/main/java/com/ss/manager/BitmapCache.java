/*
 * Caches decoded bitmaps from raw resources and assets in one static map, and counts the pixels
 * they hold so that CacheCleaner can evict entries once the count passes a budget. A load looks up
 * its key. On a miss it decodes under lock, stores a CacheEntry stamped with the current time and
 * marks the cache dirty. A hit only refreshes the stamp. The cleaner shares lock, cache,
 * cachedPixels, dirty and lastCleanTime with this class, and it only runs after startCleaner
 * registers it as a ticker.
 */
package com.ss.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ss.utils.GameUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class BitmapCache
{
    /** 设定的最大缓存值 */
    static int						maxCacheSize;

    /** 是否开启垃圾回收器 */
    static boolean					cleanerEnabled;

    /** 是否需要进行垃圾回收 */
    static boolean					dirty;

    /** 当前缓存的像素数 */
    public static int				cachedPixels;

    /** 上次启动垃圾回收的时间 */
    static long						lastCleanTime;

    /** 垃圾回收的Ticker对象 */
    private static Ticker			cleaner	= new CacheCleaner();

    /** 过期资源的Key列表 */
    static final ArrayList			expiredKeys;

    /** 缓存哈希表 */
    public static final HashMap		cache;

    /**
     * Held by both loaders while they decode and insert, and by CacheCleaner while it scans and
     * evicts, so those steps do not interleave.
     */
    public static final Object		lock;

    static
    {
        cache = new HashMap();
        expiredKeys = new ArrayList();
        lock = new Object();

        // The pixel budget is five full screens: a 480 x 800 screen gives 480 * 800 * 5 =
        // 1,920,000 pixels. It is computed once, when the class is first used, so GameView must
        // report its screen size by then.
        maxCacheSize = GameView.getScreenWidth() * GameView.getScreenHeight()
                * 5;

        cleanerEnabled = false;
        dirty = false;
        cachedPixels = 0;
    }

    /**
     * Returns the cached bitmap for a raw resource, or decodes and caches it on the first request.
     * If decoding fails it returns null and stores nothing, so a later call tries again.
     */
    public static final Bitmap loadResourceBitmap(int resId, int width,
            int height)
    {
        // The key always carries -1 for both sizes, matching the -1 sizes passed to
        // decodeResource, so every request for one id shares a single entry.
        StringBuilder sb = new StringBuilder();
        sb.append(resId);
        sb.append('_');
        sb.append(-1);
        sb.append('_');
        sb.append(-1);

        String key = sb.toString();
        CacheEntry entry = (CacheEntry) cache.get(key);
        if (entry == null)
        {
            Bitmap bitmap = null;

            synchronized (lock)
            {
                try
                {
                    bitmap = decodeResource(resId, false, -1, -1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (bitmap != null)
                {
                    long now = System.currentTimeMillis();
                    entry = new CacheEntry(bitmap, now);
                    cache.put(key, entry);

                    if (cachedPixels < 0) cachedPixels = 0;

                    cachedPixels += bitmap.getWidth() * bitmap.getHeight();
                    // dirty makes the cleaner's next tick run a check without waiting for its 15
                    // second interval.
                    dirty = true;
                }
            }

            return bitmap;
        }

        // A hit refreshes lastUsed, which keeps the entry out of the cleaner's 10 second expiry.
        entry.lastUsed = System.currentTimeMillis();

        return entry.bitmap;
    }

    /**
     * A width or height of 0 or less keeps that decoded dimension; otherwise the bitmap is scaled
     * and the unscaled one recycled.
     */
    private static Bitmap decodeResource(int resId, boolean dither,
            int width, int height) throws IOException
    {
        Bitmap bitmap = null;

        InputStream stream = null;
        try
        {
            stream = GameActivity.getInstance().getResources()
                    .openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(stream);

            // Scales only when a requested size differs from the decoded one; for example, 64 x 64
            // decoded with width 32 and height -1 becomes 32 x 64.
            if (width > 0 || height > 0)
            {
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();

                int w = width <= 0 ? bw : width;
                int h = height <= 0 ? bh : height;

                if (w != bw || h != bh)
                {
                    Bitmap temp = GameUtils.scaleBitmap(bitmap, w, h);
                    bitmap.recycle();
                    bitmap = temp;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception while opening, decoding or scaling ends here and leaves bitmap null,
            // so the check below reports it.
            e.printStackTrace();

            bitmap = null;
        }
        finally
        {
            if (stream != null) stream.close();
        }

        // A null result, whether it came from an exception or from decodeStream, shows a message
        // asking the player to close background apps and then throws; the loaders catch this and
        // return null.
        if (bitmap == null)
        {
            GameView.getInstance().showMessage("图片加载失败,请清除部分后台运行的程序");

            throw new IOException("load image fail, id: " + resId);
        }

        return bitmap;
    }

    /**
     * Follows the same flow as loadResourceBitmap for a file under assets, but the key includes
     * the requested size, for example bg.png_320_-1, so each size of one asset is decoded and
     * cached separately.
     */
    public static final Bitmap loadAssetBitmap(String name, int width, int height)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append('_');
        sb.append(width);
        sb.append('_');
        sb.append(height);

        String key = sb.toString();
        CacheEntry entry = (CacheEntry) cache.get(key);
        if (entry == null)
        {
            Bitmap bitmap = null;

            synchronized (lock)
            {
                try
                {
                    bitmap = decodeAsset(name, false, width, height);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (bitmap != null)
                {
                    long now = System.currentTimeMillis();
                    entry = new CacheEntry(bitmap, now);
                    cache.put(key, entry);

                    if (cachedPixels < 0) cachedPixels = 0;

                    cachedPixels += bitmap.getWidth() * bitmap.getHeight();
                    dirty = true;
                }
            }

            return bitmap;
        }

        entry.lastUsed = System.currentTimeMillis();

        return entry.bitmap;
    }

    /**
     * Mirrors decodeResource, but opens the named asset and logs its name after a successful load.
     */
    private static Bitmap decodeAsset(String name, boolean dither,
            int width, int height) throws IOException
    {
        Bitmap bitmap = null;

        InputStream stream = null;
        try
        {
            stream = GameActivity.getInstance().getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(stream);

            if (width > 0 || height > 0)
            {
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();

                int w = width <= 0 ? bw : width;
                int h = height <= 0 ? bh : height;

                if (w != bw || h != bh)
                {
                    Bitmap temp = GameUtils.scaleBitmap(bitmap, w, h);
                    bitmap.recycle();
                    bitmap = temp;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            bitmap = null;
        }
        finally
        {
            if (stream != null) stream.close();
        }

        if (bitmap == null)
        {
            GameView.getInstance().showMessage("图片加载失败,请清除部分后台运行的程序");

            throw new IOException("load image fail, id: " + name);
        }

        Log.i("XXMagicTower", "load image: " + name);

        return bitmap;
    }

    /**
     * Enables the cleaner and adds it to GameView's tickers; before this runs, no entry is ever
     * evicted.
     */
    public static final void startCleaner(boolean clean)
    {
        cleanerEnabled = true;

        GameView.getInstance().addTicker(cleaner);
    }

}
