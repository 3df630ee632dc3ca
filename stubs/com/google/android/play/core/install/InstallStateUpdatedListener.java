// Stand-in for the Play Store's in-app update API (no store here): listener for install states.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
