// Stand-in for the Play Store's in-app update API (no store here): answers "no update available"
// unless a test's own call (the static hooks below) makes one available or moves the install state.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Play's AppUpdateManager is an interface. Here every instance shares the same static state.
 */
public class AppUpdateManager {
    // The store's state, shared by every manager; only the test hooks change it.
    private static volatile Set<Integer> availableTypes;
    private static final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private static final AtomicInteger completeUpdateCalls = new AtomicInteger();

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Set<Integer> types = availableTypes;
        if (types == null) {
            return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE,
                    Collections.<Integer>emptySet()));
        }
        return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, types));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    /** Starts the store's update screen for result when the update is available in that type. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity,
            int requestCode) {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                || !info.isUpdateTypeAllowed(type)) {
            return false;
        }
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivityForResult(store, requestCode);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    public Task<Void> completeUpdate() {
        // Only counts the call, whereas Play's completeUpdate installs the downloaded update and
        // restarts the app.
        completeUpdateCalls.incrementAndGet();
        return Tasks.forResult(null);
    }

    // Test hooks.

    /** Makes an update available that may be installed in the given types (AppUpdateType). */
    public static void makeUpdateAvailable(int... allowedTypes) {
        Set<Integer> types = new HashSet<>();
        for (int type : allowedTypes) {
            types.add(type);
        }
        availableTypes = Collections.unmodifiableSet(types);
    }

    /** Sends an install status (InstallStatus) to every registered listener, on the calling thread. */
    public static void reportInstallStatus(int installStatus) {
        InstallState state = new InstallState(installStatus);
        for (InstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }

    /** How many times completeUpdate was called since the last reset. */
    public static int completeUpdateCalls() {
        return completeUpdateCalls.get();
    }

    /** Back to "no update available", no listeners, no completeUpdate calls. */
    public static void reset() {
        availableTypes = null;
        listeners.clear();
        completeUpdateCalls.set(0);
    }
}
