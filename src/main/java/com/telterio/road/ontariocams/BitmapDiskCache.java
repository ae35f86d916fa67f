package com.telterio.road.ontariocams;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Disk caching for a image files.
 *
 */
class BitmapDiskCache {

    private int maxSize = 100;
    private MainActivity activity;
    /**
     * Static, so each constructor resets it for all instances. The static readBitmap and writeFile
     * use whichever folder the latest instance set. They need an instance to have been built
     * first.
     */
    private static File cacheFolder;
    private LinkedList<String> lruKeys;

    static String fileName(int camUid, boolean firstRef) {
        // "r1" is the first reference picture and "r2" the second, e.g. fileName(42, true) gives
        // "42_r1.jpg".
        String variant = (firstRef ? "r1" : "r2");
        return String.format("%d_%s.jpg", camUid, variant);
    }

    BitmapDiskCache(MainActivity activity, int max) {
        this.activity = activity;
        File baseFolder = activity.getCacheDir();
        // Falls back to the external cache dir only when getCacheDir() returns null.
        if (baseFolder == null) {
            baseFolder = activity.getExternalCacheDir();
        }
        cacheFolder = new File(baseFolder, "ontcam");
        lruKeys = new LinkedList<String>();
        maxSize = max;
    }

    /**
     * Extract all bytes from an input stream.
     * @return the bytes read; on a reading error, those read before it
     */
    static byte[] readAll(InputStream ins) {
        byte[] buf = new byte[8 * 1024];
        final ByteArrayOutputStream saveStream = new ByteArrayOutputStream(8 * 1024);
        try {
            int nRead;
            // On an IOException, the bytes read so far are returned, and the caller cannot tell a
            // partial read from a full one. The input stream is left open for the caller.
            while ((nRead = ins.read(buf)) != -1) {
                saveStream.write(buf, 0, nRead);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                saveStream.flush();
                saveStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saveStream.toByteArray();
    }

    static Bitmap readBitmap(final String destFileName) {
        Bitmap bitmap = null;
        File cachedImage = new File(cacheFolder, destFileName);
        // Returns null when the file is missing or cannot be decoded.
        if (cachedImage.exists()) {
            try (InputStream in = new BufferedInputStream(new FileInputStream(cachedImage))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other decoding failure leaves bitmap null
            }
        }
        return bitmap;
    }

    /**
     * Writes all bytes to the named file in the cache folder.
     */
    static void writeFile(String fileName, byte[] buffer) {
        BufferedOutputStream bos = null;
        try {
            final File outFile = new File(cacheFolder, fileName);
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            bos.write(buffer);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads a bitmap from cache, if exists. Otherwise returns null.
     *
     * @param fileName name with extension, to use as a cache key.
     * @return bitmap if available; otherwise null
     */
    Bitmap getBitmap(String fileName) {
        Bitmap bitmap = null;

        // Only the in-memory index counts: a file on disk that is not in lruKeys is a miss. The
        // first key is the most recent and the last key is evicted next.
        int index = lruKeys.indexOf(fileName);
        boolean exists = (index >= 0);
        if (!exists) {
            return null;
        }

        // Moves the key to the front on a hit, even if decoding then fails.
        lruKeys.remove(index);
        lruKeys.addFirst(fileName);
        bitmap = readBitmap(fileName);
        return bitmap;
    }

    /**
     * Call this before getBitmap, or every lookup misses. Keys are seeded in directory-listing
     * order, so the first evictions after a load follow that order.
     */
    void loadIndex() {
        if (cacheFolder.exists()) {
            lruKeys.addAll(Arrays.asList(cacheFolder.list()));
        } else {
            cacheFolder.mkdir();
        }
    }

    /**
     * Adds an entry to cache with a eviction policy.
     *
     * @param fileName name with extension, to use as a cache key.
     * @param buffer data in jpg or png format
     */
    void put(String fileName, byte[] buffer) {
        /* Put entry at most-recent peek position of queue, drop tail */
        int index = lruKeys.indexOf(fileName);
        // Putting an existing key moves it to the front and overwrites its file; it is not counted
        // twice.
        if (index >= 0) {
            lruKeys.remove(index);
        }
        // At most one file is evicted per put. An index that loadIndex filled beyond maxSize never
        // shrinks back below its size.
        if (lruKeys.size() >= maxSize) {
            String oldFileName = lruKeys.getLast();
            lruKeys.removeLast();
            new File(cacheFolder, oldFileName).delete();
        }
        lruKeys.addFirst(fileName);

        // The index is updated before the write. A failed write leaves a key with no usable file,
        // which later reads back as a null bitmap.
        writeFile(fileName, buffer);
    }

}
