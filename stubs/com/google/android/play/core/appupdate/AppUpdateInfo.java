// Stand-in for the Play Store's in-app update API (no store here): what the store says about updates.
package com.google.android.play.core.appupdate;

import java.util.Set;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final Set<Integer> allowedTypes;

    AppUpdateInfo(int updateAvailability, Set<Integer> allowedTypes) {
        this.updateAvailability = updateAvailability;
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int type) {
        return allowedTypes.contains(type);
    }
}
