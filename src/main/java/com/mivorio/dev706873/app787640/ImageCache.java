/*
 * A process-wide singleton that wraps an LruCache sized in bytes. Views call get(), which starts
 * the given ImageLoadTask on a miss, and that task calls put() when its decode finishes.
 */
package com.mivorio.dev706873.app787640;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded photos, keyed by asset path; the least recently used
 * photos go first once an eighth of the heap is taken.
 */
public final class ImageCache {

    private static ImageCache instance;

    /**
     * Application resources, used by ImageLoadTask to open assets and wrap bitmaps without holding
     * on to the caller's context.
     */
    final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        resources = context.getApplicationContext().getResources();
        // The budget and sizeOf are both in bytes, so a 256 MB heap limit gives a 32 MB cache.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * The cached photo, or null after starting the task that loads it.
     */
    public BitmapDrawable get(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // The task runs only on a miss; a second miss for the same path before the first load
            // ends starts another load.
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
