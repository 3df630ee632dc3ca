/*
 * Opens the system notification settings page for this app's package, then finishes itself as soon
 * as that page returns a result.
 */
package ca.dorrolor.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

class NotificationSettingsActivity : Activity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish() // Ensure the activity is finished upon return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        // onActivityResult does not check request code 1002; any result closes this activity.
        startActivityForResult(intent, 1002)
    }
}
