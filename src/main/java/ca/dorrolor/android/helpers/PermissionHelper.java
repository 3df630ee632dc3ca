/*
 * Each request takes the next code from 1 upward and parks its callback under that code in a
 * static map. The result handler removes the callback under the same class lock, so codes stay
 * unique across threads and each callback runs at most once, outside the lock.
 */
package ca.dorrolor.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions: a request carries its own callback, which gets each asked permission with
 * its result once the activity hands the results back through handleRequestPermissionsResult.
 */
public final class PermissionHelper {

    public interface PermissionCallback {
        void onResult(Map<String, Integer> results);
    }

    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
    private static int nextRequestCode = 1;

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (PermissionHelper.class) {
            // Removed rather than read, so a repeated or unknown code finds null and is ignored.
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        Map<String, Integer> results = new HashMap<>();
        // Pairs results by index up to the shorter array. A cancelled request comes back with
        // empty arrays and yields an empty map, and a permission named twice keeps its last
        // result.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i]);
        }
        callback.onResult(results);
    }
}
