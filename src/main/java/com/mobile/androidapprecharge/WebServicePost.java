/*
 * Turns a WebService request into a form POST. The map's entries are joined as key=value pairs
 * separated by '&' and sent as UTF-8 with a fixed Content-Length. WebService then reads the
 * response as usual.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class WebServicePost extends WebService {

    private final HashMap<String, String> form;

    public WebServicePost(Context context, String url, HashMap<String, String> form, OnTaskDoneListener onTaskDoneListener) {
        super(context, url, onTaskDoneListener);
        this.form = form;
    }

    @Override
    protected void sendRequest(HttpURLConnection connection) throws IOException {
        // The values arrive URL-encoded already
        StringBuilder body = new StringBuilder();
        // HashMap iteration order is unspecified, so the field order in the body can vary. An
        // empty map sends an empty body of length 0.
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Puts a separator before every pair except the first, so {a=1, b=2} gives a=1&b=2 or
            // b=2&a=1.
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys are appended exactly as given, with no encoding applied here.
            body.append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The fixed length must be set before getOutputStream and must equal the number of bytes
        // written, otherwise the request fails.
        connection.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream stream = connection.getOutputStream()) {
            stream.write(bytes);
        }
    }
}
