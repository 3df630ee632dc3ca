// Stand-in for the Play Store's in-app update API (no store here): hands out the update manager.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        // Ignores the context, unlike Play's factory.
        return new AppUpdateManager();
    }
}
