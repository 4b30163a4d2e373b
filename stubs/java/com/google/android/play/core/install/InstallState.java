// Stand-in for Play in-app update's install state.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
