/*
 * Media-scanner completion callback that ignores the scanned path and URI; it keeps a reference to
 * the PhotoSaver that started the scan.
 */
package com.telterio.road.ontariocams;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener
        implements MediaScannerConnection.OnScanCompletedListener {

    final PhotoSaver saver;

    ScanCompletedListener(PhotoSaver saver){
        this.saver = saver;
    }

    public void onScanCompleted(String path, Uri uri){
        // Dummy callback.
    }

}
