// Stand-in for Play Core's task: a finished result handed to success listeners on the main looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        mainHandler.post(() -> listener.onSuccess(result));
        return this;
    }
}
