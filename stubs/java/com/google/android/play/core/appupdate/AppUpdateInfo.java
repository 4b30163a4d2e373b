// Stand-in for Play in-app update's answer about this app's update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int availability;
    private final int[] allowedTypes;

    AppUpdateInfo(int availability, int[] allowedTypes) {
        this.availability = availability;
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        for (int type : allowedTypes) {
            if (type == updateType) {
                return true;
            }
        }
        return false;
    }
}
