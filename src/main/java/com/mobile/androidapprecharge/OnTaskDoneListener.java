/*
 * Callback pair through which WebService reports a request: onTaskDone receives the response body,
 * and onError runs when no body came back.
 */
package com.mobile.androidapprecharge;

public interface OnTaskDoneListener {
    void onTaskDone(String responseData);

    void onError();
}
