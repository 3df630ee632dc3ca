// Stand-in for the Play Store's in-app update API (no store here): the install status used, store value.
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
