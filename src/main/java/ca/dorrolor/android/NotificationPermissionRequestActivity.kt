/*
 * Runs the notification setup screen. On create it marks notifications as enabled in shared
 * preferences. On Android 13 and later it asks for POST_NOTIFICATIONS unless that is already
 * granted. When the permission is granted, or on older versions, it creates both notification
 * channels, starts WebsocketService and closes. If the user denies, a Snackbar offers a Settings
 * action that opens NotificationSettingsActivity. Once that Snackbar is dismissed, the service is
 * still started and the activity finishes. The preference is written before the outcome is known,
 * so it stays true even after a denial.
 */
package ca.dorrolor.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.notification.ProviderJoinedNotification
import app.notification.ProviderMessagedNotification
import ca.dorrolor.android.services.WebsocketService
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class NotificationPermissionRequestActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "NotificationPermissionRequestActivity"
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity reaches STARTED as the Activity Result API requires; the callback gets true or
     * false for the single permission.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            handlePermissionResult(it)
        }

    /**
     * A null result matches neither branch, so nothing happens and the activity stays open.
     */
    private fun handlePermissionResult(isGranted: Boolean?) {
        if (isGranted == true) {
            onPermissionsReady()
        } else if (isGranted == false) {
            // The activity is not finished here; SnackbarCallback finishes it after the Snackbar
            // goes away, so the message stays visible until then.
            Snackbar.make(
                this@NotificationPermissionRequestActivity.window.decorView.rootView,
                "To receive notifications please enable them in the App Settings",
                Snackbar.LENGTH_LONG
            ).setAction("Settings") { openNotificationSettings(it) }
                .addCallback(SnackbarCallback())
                .show()
        }
    }

    /**
     * Both channels are created before the service starts, so notifications posted afterwards have
     * a channel to use.
     */
    private fun onPermissionsReady() {
        ProviderJoinedNotification.Companion!!.createNotificationChannel(applicationContext)
        ProviderMessagedNotification.Companion!!.createNotificationChannel(applicationContext)
        startWebsocketService()
        finish()
    }

    private fun openNotificationSettings(view: View) {
        val intent = Intent(this, NotificationSettingsActivity::class.java)
        startActivity(intent)
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Already granted: goes straight to setup.
            onPermissionsReady()
        }
    }

    private fun startWebsocketService() {
        val intent = Intent(applicationContext, WebsocketService::class.java).apply {
            putExtra("permissions", true)
        }
        startService(intent)
    }

    private fun enableNotificationsPref() {
        // NotificationService.onMessageReceived reads the same file and key, and it drops every
        // incoming message until this flag is true.
        val sharedPreference = getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE)
        sharedPreference.edit().apply {
            putBoolean("notificationsEnabled", true)
            // apply() updates the in-memory values at once and writes them to disk in the
            // background.
            apply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableNotificationsPref()

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        } else {
            onPermissionsReady()
        }
    }

    /**
     * onDismissed also fires when the Settings action is tapped, so the settings screen opens
     * while this activity starts the service and finishes.
     */
    private inner class SnackbarCallback : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            super.onDismissed(transientBottomBar, event)
            startWebsocketService()
            finish()
        }
    }
}
