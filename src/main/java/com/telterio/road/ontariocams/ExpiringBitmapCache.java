package com.telterio.road.ontariocams;

import android.util.LruCache;

import java.util.Date;

/**
 * LruCache counts each entry as 1 unless sizeOf is overridden, and this class does not override
 * it. So maxEntries is the number of entries it holds.
 */
class ExpiringBitmapCache extends LruCache<Integer, CachedImage> {

    public ExpiringBitmapCache(int maxEntries) {
        super(maxEntries);
    }


    CachedImage getFresh(Integer key) {
        CachedImage cacheEntry = super.get(key);
        // Drop the entry once it has expired.
        if (cacheEntry == null) {
            return null;
        } else if (cacheEntry.date.before(new Date())) {
            super.remove(key);
            return null;
        } else {
            return cacheEntry;
        }
    }


    /**
     * Overwrites the entry's date with now plus 60 s: 120 * 1000 / 2 = 60000 ms.
     */
    void putFresh(Integer key, CachedImage image) {
        image.date = new Date(new Date().getTime() + (120 * 1000 / 2));
        super.put(key, image);
    }
}
