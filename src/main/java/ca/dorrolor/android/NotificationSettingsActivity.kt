package ca.dorrolor.android

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle

/**
 * Opens the system notification settings for this app and closes once they return.
 */
class NotificationSettingsActivity : Activity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes first; the result check below only builds a string.
        finish() // Ensure the activity is finished upon return
        if (requestCode == 1002) {
            // This is the result from the notification settings activity
            val notificationManager = getSystemService(NotificationManager::class.java)
            val isNotificationPermissionGranted = notificationManager?.areNotificationsEnabled() ?: false

            "Notification Settings activity finished. Notification enabled: $isNotificationPermissionGranted"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent()
        // These strings are the values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
        // Settings.EXTRA_APP_PACKAGE.
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        // 1002 must match the check in onActivityResult.
        startActivityForResult(intent, 1002)
    }
}
