/*
 * Downloads one camera image over HTTP and reports it to an ImageLoadCallback. doInBackground runs
 * downloadInBackground, which uses loadBitmapCached when a disk cache is given and loadBitmap
 * otherwise, and records any failure in the inherited failed flag. onPostExecute then goes through
 * onResult. Unknown-host and timeout errors also clear allowRetry, and only that case reaches
 * onUnavailable. The Cancelable tag is checked before connecting, after the headers and after
 * decoding.
 */
package com.telterio.road.ontariocams;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a camera image from the server.
 */
class CameraImageTask extends KeyedTask {
    /**
     * refUrl is appended as is with no separator added, so it needs its own leading slash.
     */
    private final String baseUrl = "http://www.mtocdn.ca/english/traveller/compass/camera/pictures";
    /**
     * Capturing at most 9 digits keeps parseInt within int range, since 999999999 is below
     * 2147483647.
     */
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d{1,9})");
    private String fullUrl;
    private BitmapDiskCache cacheStore;
    private String cacheKey;

    private ImageLoadCallback callback;
    private Bitmap bitmap = null;
    /**
     * Cleared only by UnknownHostException or SocketTimeoutException; onResult reads it to decide
     * whether a failure reaches onUnavailable.
     */
    private boolean allowRetry = true;


    /**
     * key and index reach the callback exactly as they were given to the task's constructor.
     */
    static abstract class ImageLoadCallback extends Callback {
        /**
         * CameraImageTask always passes null for expireTime.
         */
        abstract void onLoaded(int key, int index, Bitmap bitmap, Date expireTime);

        /**
         * Called when the image could not be fetched because the host was unknown or the request timed out.
         */
        abstract void onUnavailable(int key, int index);
    }


    CameraImageTask(int key, int index, String refUrl, ImageLoadCallback callback, TaskFilter filter) {
        this(key, index, refUrl, callback, filter, null, null);
    }


    /**
     * cacheStore and cacheKey belong together. With a non-null cacheStore, the downloaded bytes
     * are stored under cacheKey.
     */
    CameraImageTask(int key, int index, String refUrl, ImageLoadCallback callback, TaskFilter filter,
                    BitmapDiskCache cacheStore, String cacheKey) {
        super(key, index, filter);
        this.callback = callback;
        this.fullUrl = baseUrl + refUrl;
        this.cacheStore = cacheStore;
        this.cacheKey = cacheKey;
    }


    static Bitmap loadBitmap(String url, Cancelable tag) throws IOException {
        return loadBitmapCached(url, tag, null, null);
    }


    /**
     * Connects with a 3 s connect timeout and a 5 s read timeout, reads the headers, then decodes
     * the body. Exceptions are printed and rethrown, and the finally block closes the stream and
     * the connection either way. Returns null when the tag is found cancelled at any of the three
     * checks.
     */
    static Bitmap loadBitmapCached(String path, Cancelable tag, BitmapDiskCache cache, String fileName) throws IOException {
        URL url;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        }

        // This first check comes before a connection is opened, so a task already cancelled makes
        // no request.
        if (tag.isCancelled()) {
            tag.cancel();
            return null;
        }

        HttpURLConnection connection = null;
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.connect();
            // Sends the request so the headers below are read.
            connection.getResponseCode();
            // The digits after "max-age=", for example "public, max-age=120" gives 120; -1 without them.
            Matcher age = MAX_AGE.matcher(String.valueOf(connection.getHeaderField("Cache-Control")));
            int maxAge = age.find() ? Integer.parseInt(age.group(1)) : -1;
            // max-age is parsed but not acted on
            if (maxAge != 120) {
            }
            // -1 when the body comes chunked, without a Content-Length.
            int length = connection.getContentLength();
            // This second check comes after the response headers and before the body is read.
            if (tag.isCancelled()) {
                tag.cancel();
                return null;
            }

            // With a Content-Length of 150000, the Options branch is taken. With 100000 or less,
            // or -1 for a chunked body, plain decodeStream is used. An inSampleSize of 1 decodes
            // at full size.
            boolean useOptions = true;
            if (length <= 100000) {
                useOptions = false;
            }

            stream = new BufferedInputStream(connection.getInputStream());
            // The whole body is read into memory so the same bytes are both decoded and written
            // under fileName. The bytes are stored whether or not decoding produced a bitmap.
            if (cache != null) {
                byte[] image = BitmapDiskCache.readAll(stream);
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                cache.put(fileName, image);
            } else if (useOptions) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } else {
                bitmap = BitmapFactory.decodeStream(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // A bitmap decoded after cancellation is discarded, although in the cached path its bytes
        // were already stored.
        if (tag.isCancelled()) {
            tag.cancel();
            return null;
        }

        return bitmap;
    }


    /**
     * Leaves the result in bitmap for onResult. SocketTimeoutException covers both connect and
     * read timeouts.
     */
    public Void downloadInBackground(Void... nothing) {
        try {
            if (cacheStore != null) {
                bitmap = loadBitmapCached(fullUrl, this, cacheStore, cacheKey);
            } else {
                bitmap = loadBitmap(fullUrl, this);
            }
        } catch (UnknownHostException | SocketTimeoutException e) {
            failed = true;
            allowRetry = false;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        return null;
    }


    /**
     * Reports only when deliver is set. Success goes to onLoaded, and the bitmap can still be null
     * if decoding failed or the tag was cancelled. A failure reaches onUnavailable only when
     * allowRetry was cleared; any other failure calls neither method.
     */
    @Override
    public void onResult(Void result) {
        super.onResult(result);
        if (this.deliver && !failed && callback != null) {
            callback.onLoaded(key, index, bitmap, null);
        } else if (this.deliver && failed && callback != null && !allowRetry) {
            callback.onUnavailable(key, index);
        }
    }


    @Override
    public Void doInBackground(Void... params) {
        return downloadInBackground(params);
    }


    @Override
    public void onPostExecute(Void result) {
        onResult(result);
    }


    /**
     * Passes only the first progress value to the callback's inherited onResult. An empty values
     * array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            callback.onResult(values[0]);
        }
    }
}
