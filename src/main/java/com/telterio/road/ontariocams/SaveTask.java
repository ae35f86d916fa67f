package com.telterio.road.ontariocams;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;

// A worker task that saves a captured photo
// to disk in the background.
class SaveTask extends AsyncTask<Void, Integer, Boolean> {

    final PhotoSaver saver;
    final Bitmap bitmap;
    final String name;
    final PhotoSaver.SaveCallback callback;

    SaveTask(PhotoSaver photoSaver, Bitmap bitmap, String fileName,
        PhotoSaver.SaveCallback callback){
        this.saver = photoSaver;
        this.bitmap = bitmap;
        this.name = fileName;
        this.callback = callback;
    }

    // Saves the photo; false if writing failed.
    @Override
    protected Boolean doInBackground(Void[] voids){
        try {
            // Runs off the main thread; only IOException becomes false.
            saver.savePhoto(this.bitmap, this.name);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result){
        // onPostExecute runs on the main thread, so the callback may touch views.
        callback.onResult(result);
    }
}
