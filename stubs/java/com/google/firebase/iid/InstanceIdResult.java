// Stand-in for Firebase Instance ID's result: carries the messaging token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
