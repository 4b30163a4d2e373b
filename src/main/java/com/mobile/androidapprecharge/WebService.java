/*
 * Runs one HTTP request off the main thread and hands the response body to an OnTaskDoneListener
 * on the main thread. doInBackground opens the connection and lets sendRequest configure it, which
 * is a plain GET here and is overridden by WebServicePost. It then reads the body through
 * SignIn.getStringFromInputStream and disconnects in a finally block. onPostExecute turns a null
 * result into onError and any other result into onTaskDone.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebService extends AsyncTask<Void, Void, String> {

    private final String url;
    private final OnTaskDoneListener onTaskDoneListener;

    public WebService(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        this.url = url;
        this.onTaskDoneListener = onTaskDoneListener;
    }

    /**
     * Hook for subclasses that runs after the connection opens and before the response is read. An
     * override must set the method and write any request body here.
     */
    protected void sendRequest(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            sendRequest(connection);
            // getInputStream throws for HTTP error statuses such as 404. The exception lands in
            // the catch below and yields null.
            try (InputStream stream = connection.getInputStream()) {
                return SignIn.getStringFromInputStream(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from the network or the reading, ends as null, which onPostExecute
            // reports through onError.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the listener may touch views directly.
        if (result == null) {
            onTaskDoneListener.onError();
        } else {
            onTaskDoneListener.onTaskDone(result);
        }
    }
}
