/*
 * Checks Play for an app update and starts a flexible update flow when one is available and
 * allowed. If no flow starts, or the info request fails, the activity closes. An install-state
 * listener on the same AppUpdateManager calls completeUpdate once the download has finished. The
 * flow's outcome comes back to onActivityResult under request code 101, which logs unexpected
 * codes, sets result 500 and finishes. The update_activity layout is shown while this runs.
 */
package ca.dorrolor.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateActivity : Activity() {

    private class UpdateInfoListener(
        private val appUpdateManager: AppUpdateManager,
        private val activity: UpdateActivity
    ): (AppUpdateInfo) -> Unit {
        /**
         * invoke forwards to onUpdateInfo, so this object can be passed wherever an
         * (AppUpdateInfo) -> Unit is accepted.
         */
        override fun invoke(appUpdateInfo: AppUpdateInfo) = onUpdateInfo(appUpdateInfo)

        fun onUpdateInfo(appUpdateInfo: AppUpdateInfo) {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // The && short-circuits, so startUpdateFlowForResult runs only when FLEXIBLE is
                // allowed. Its true return means a flow was started and a result will arrive
                // later.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) &&
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        activity,
                        101
                    )
                ) {
                    return
                }
            }
            // No flow started, so no result will come to close this screen.
            activity.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code passed to startUpdateFlowForResult in UpdateInfoListener.
        if (requestCode == 101) {
            // OK and CANCELED both continue; any other code from the update flow is logged and
            // continues too.
            if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
                Log.e("Dorrolor", "Update flow failed! Result code: $resultCode")
            }
        }

        setResult(500)
        finish()
    }

    private fun startUpdateCheck() {
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)

        // The listener is registered before the info request, so download progress from a flow
        // started later is observed.
        appUpdateManager.registerListener { state -> onInstallStateChanged(appUpdateManager, state) }

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        val listener = UpdateInfoListener(appUpdateManager, this)
        appUpdateInfoTask.addOnSuccessListener(listener).addOnFailureListener { finish() }
    }

    private fun onInstallStateChanged(appUpdateManager: AppUpdateManager, state: InstallState) {
        // Only the DOWNLOADED status triggers installation; other states are ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_activity)

        startUpdateCheck()
    }
}
