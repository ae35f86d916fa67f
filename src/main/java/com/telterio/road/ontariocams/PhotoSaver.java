/*
 * Writes a bitmap as a JPEG into a Road_Cams_ON folder under the shared Pictures directory, then
 * asks the media scanner to index the file. savePhoto does the blocking work and throws
 * IOException when the file cannot be opened or closed. savePhotoAsync runs the same call in a
 * SaveTask and reports the outcome to a SaveCallback. hasLowStorage checks the free space on the
 * volume that holds that folder.
 */
package com.telterio.road.ontariocams;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoSaver {

    private Context context;

    PhotoSaver(Context context){
        this.context = context;
    }

    static File getPhotoDirectory(String subdir){
        File photoDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES), subdir);

        // mkdirs returns false both when the folder already exists and when it cannot be made, so
        // a missing folder only surfaces later as FileNotFoundException.
        if (!photoDir.mkdirs()){
            // Directory may already exist; ok to continue.
        }

        return photoDir;
    }

    final void savePhoto(Bitmap bm, String filename)
            throws IOException{
        File storDir = getPhotoDirectory("Road_Cams_ON");
        // HH is the 24-hour clock. The name becomes the given name plus "_yyMMdd_HHmmss.jpg".
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss");

        filename = String.format("%s_%s.jpg", filename,
                sdf.format(new Date()));

        File photoFile = new File(storDir, filename);
        OutputStream outputStream = null;

        try {
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(photoFile));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Without a stream there is nothing to write to.
            throw e;
        }

        // Quality 80 on the 0 to 100 scale; the JPEG goes through the buffered stream, which flush
        // then pushes to the file.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close runs whether or not flush failed, and an IOException from close reaches the
            // caller.
            outputStream.close();
        }

        // Indexing makes the new file visible to gallery apps; the completion listener does
        // nothing with the result.
        MediaScannerConnection.scanFile(
            context, new String[]{photoFile.getAbsolutePath()}, null,
            new ScanCompletedListener(this));
    }

    static boolean hasLowStorage(){
        File directory = getPhotoDirectory("Road_Cams_ON");
        // getFreeSpace counts bytes, so the test means under 1 MiB free; 900,000 bytes gives 878
        // KiB, which counts as low.
        return (directory.getFreeSpace() / 1024) < 1024;
    }

    // Async version of the storage method. Results forwarded
    // to the callback.
    void savePhotoAsync(Bitmap bm, String filename, SaveCallback callback){
        SaveTask saver = new SaveTask(this, bm, filename, callback);
        saver.execute();
    }

    interface SaveCallback{

        /**
         * result is true when savePhoto returned without an IOException; SaveTask calls this from
         * onPostExecute on the UI thread.
         */
        void onResult(boolean result);
    }
}
