/*
 * Makes the same GET request with the same callback handling as WebService, under its own type.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

public class WebServiceLogin extends WebService {

    public WebServiceLogin(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        super(context, url, onTaskDoneListener);
    }
}
