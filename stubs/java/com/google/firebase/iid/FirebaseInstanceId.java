// Stand-in for Firebase Instance ID: one messaging token, made once and kept for the process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                token = "fcm-" + UUID.randomUUID().toString().replace("-", "");
            }
        }
        final String current = token;
        return Tasks.forResult(() -> current);
    }
}
