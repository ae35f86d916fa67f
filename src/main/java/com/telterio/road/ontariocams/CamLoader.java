/*
 * Reads the bundled asset OntCamsLinked.txt as JSON into a list of Cam on a background thread and
 * hands it to a LoadCallback. start runs LoadTask; doInBackground calls readCams, and
 * onPostExecute passes the list to the listener on the main thread. An IOException while reading
 * yields null instead of an error callback, so the listener has to treat null as failure.
 */
package com.telterio.road.ontariocams;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Load OntCamsLinked.txt from assets to List of Cam.
 */
public class CamLoader {

    private final Context context;
    private final LoadCallback listener;

    public CamLoader(Context context, LoadCallback callback) {
        this.context = context;
        this.listener = callback;
    }

    private class LoadTask extends AsyncTask<Integer, Void, List<Cam>> {

        @Override
        protected List<Cam> doInBackground(Integer... params) {
            return loadInBackground(params);
        }

        private List<Cam> loadInBackground(Integer[] params) {
            List<Cam> result = null;
            try {
                result = readCams();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Cam> cams) {
            deliverResult(cams);
        }

        protected void deliverResult(List<Cam> cams) {
            notifyLoaded(cams);
        }
    }

    private void notifyLoaded(List<Cam> cams) {
        listener.onCamsLoaded(cams);
    }

    public interface LoadCallback {
        void onCamsLoaded(List<Cam> cams);
    }

    /**
     * Gson reads straight from the asset stream through a reader; the finally block closes
     * whichever of the stream and the reader were opened, even when parsing throws.
     */
    private List<Cam> readCams() throws IOException {
        AssetManager assets = context.getAssets();
        InputStream ins = null;
        Reader reader = null;
        Gson gson = new Gson();
        try {
            ins = assets.open("OntCamsLinked.txt");
            final BufferedInputStream bufin = new BufferedInputStream(ins);
            reader = new InputStreamReader(bufin);
            // The token supplies the List<Cam> type that Gson needs, because generic type
            // arguments are erased at runtime.
            return gson.fromJson(reader, new CamListToken(this).getType());
        } finally {
            if (ins != null) {
                ins.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

	public void start() {
        final LoadTask task = new LoadTask();
        // The 0 argument is not read by loadInBackground.
        task.execute(0);
    }
}
