/*
 * Entry activity that decides, on each launch, whether and where to open the web app in a Trusted
 * Web Activity. onCreate builds a process-wide EnvironmentHandler once, leaves early when nothing
 * is pending, and resolves intent.data through the handler. It then logs a Sentry breadcrumb and
 * asks Play for update info. From there each step is a callback into the next: the optional update
 * flow leads to routeNext, then to the intro on first launch only, and finally to openCustomTab.
 * openCustomTab builds the launch URI and marks customTabLaunched. When the user comes back,
 * onRestart uses that mark to remove the task. State shared between instances lives in the
 * companion object and in the "DorrolorPrefs" preferences.
 */
package ca.dorrolor.android

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import ca.dorrolor.android.services.TabsCallback
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import com.google.androidbrowserhelper.trusted.TwaLauncher
import app.dorrolor.EnvironmentHandler
import app.dorrolor.IntroActivityContract
import app.dorrolor.UpdateActivityContract
import app.dorrolor.UrlUtils

//    onCreate
//            v
//    onStart
//            v
//    onResume
//            v
//    onPause
//            v
//    onStop
//            v
//    onDestroy
class MainActivity : AppCompatActivity() {
    /**
     * Created in onCreate before any routing, because openCustomTab passes it to TwaLauncher.
     */
    private lateinit var mCustomTabsCallback: TabsCallback
    private var twaLauncher: TwaLauncher? = null

    /**
     * On first launch the intro runs, and its result callback opens the tab. Otherwise the tab
     * opens directly.
     */
    private fun routeNext() {
        if (isFirstLaunch()) {
            launchIntroFlow()
        } else {
            openCustomTab()
        }
    }

    /**
     * Opens the tab whatever result code IntroActivity returned.
     */
    private val introLauncher =
        registerForActivityResult(
            IntroActivityContract(),
        ) { openCustomTab() }
    /**
     * Ignores the update outcome and continues routing in every case.
     */
    private val updateLauncher =
        registerForActivityResult(
            UpdateActivityContract(),
        ) { routeNext() }

    /**
     * True if no tab has been launched in this process yet, or if the new intent carries a URI.
     * For example, a plain relaunch after the tab is open returns false.
     */
    private fun hasPendingLaunch(): Boolean = !customTabLaunched || intent.data != null

    private fun isFirstLaunch(): Boolean {
        val prefs = getSharedPreferences("DorrolorPrefs", MODE_PRIVATE)
        // The flag defaults to false, so every launch counts as the first until IntroActivity
        // saves it.
        return !prefs.getBoolean("viewedWarmWelcome", false)
    }

    private fun saveEnvironmentUrl(url: String?) {
        // Stores the resolved tag under "environmentUrl" in the same preferences file as the intro
        // flag.
        getSharedPreferences("DorrolorPrefs", MODE_PRIVATE)?.edit {
            putString("environmentUrl", url)
        }
    }

    private fun openCustomTab() {
        val launchUri = buildLaunchUri()

        // Build the launch intent with the trusted origins and color scheme.
        val customTabsIntent =
            TrustedWebActivityIntentBuilder(launchUri)
                .setAdditionalTrustedOrigins(
                    resources.getStringArray(R.array.additional_trusted_origins).toList(),
                )
                .setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(getColor(R.color.primary))
                        .setNavigationBarColor(getColor(R.color.almostBlack))
                        .setNavigationBarDividerColor(getColor(R.color.almostBlack))
                        .build(),
                )

        //    Launch the URL
        twaLauncher = TwaLauncher(this)
        // The launcher is kept in twaLauncher; the callback created in onCreate is passed in.
        twaLauncher!!.launch(
            customTabsIntent,
            mCustomTabsCallback,
            null,
            null,
        )
        // Set only after launch is called. onRestart relies on it, and so does hasPendingLaunch
        // through the companion.
        customTabLaunched = true
    }

    private fun launchUpdateFlow() {
        // Same fade options as the intro flow. Its result callback continues with routeNext.
        updateLauncher.launch(
            0,
            ActivityOptionsCompat.makeCustomAnimation(
                this,
                android.R.anim.fade_in,
                android.R.anim.fade_out,
            ),
        )
    }

    private fun launchIntroFlow() {
        introLauncher.launch(
            0,
            ActivityOptionsCompat.makeCustomAnimation(
                this,
                android.R.anim.fade_in,
                android.R.anim.fade_out,
            ),
        )
    }

    private fun handleNotificationIntent() {
        // Retrieve the notification id and tag from the intent
        val notificationId = intent.extras?.getInt("Notification_ID") ?: -1
        val notificationTag = intent.extras?.getString("Notification_Tag") ?: ""
        //  clear out the notification from the shade
        if (notificationId > 0) {
            // Runs only for positive ids. The tag is "" when the extra is absent.
            NotificationManagerCompat
                .from(applicationContext)
                .cancel(notificationTag, notificationId)
        }
    }

    private fun buildLaunchUri(): Uri {
        //  Pull the launch configuration from intent, or build a default one.
        //  If launched by an external intent, will include its query params
        val baseUri = intent.data ?: Uri.parse(getString(R.string.launch_url))

        //  Rebuild query parameters with explicitly-handled spaces
        val builtUri =
            with(
                baseUri.queryParameterNames
                    .fold(baseUri.buildUpon().clearQuery()) { builder, key ->
                        builder.appendQueryParameter(
                            key,
                            baseUri.getQueryParameter(key)?.replace(' ', '+'),
                        )
                    },
            ) {
                // Reads the app's own version name through the getPackageInfo overload that
                // matches the SDK level.
                val versionName =
                    with(packageManager) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getPackageInfo(
                                packageName,
                                PackageManager.PackageInfoFlags.of(
                                    0,
                                ),
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            getPackageInfo(packageName, 0)
                        }
                    }.versionName
                // Appended after the rebuilt parameters, so twaVersion comes last in the query.
                appendQueryParameter("twaVersion", versionName)
            }.build()

        return builtUri
    }

    private fun reportLaunchEvent() {
        Sentry.addBreadcrumb(
            Breadcrumb().also {
                it.level = SentryLevel.INFO
                it.category = "init"
                it.message = "Launching by intent"
                // The url entry is added only when launchConfig has an environment.
                launchConfig?.environment?.also { url ->
                    it.setData("url", url)
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before routeNext, which can end in openCustomTab.
        mCustomTabsCallback = TabsCallback(applicationContext)

        // Runs before the early exits below, so a tapped notification is cleared even when the
        // activity finishes right away.
        handleNotificationIntent()

        // launchConfig lives in the companion, so it is built only once per process and later
        // instances reuse it.
        if (launchConfig == null) {
            val uri = getString(R.string.launch_url)
            val trustedHosts =
                buildList<String> {
                    this += resources.getStringArray(R.array.additional_trusted_origins)
                    this += uri.substring(0, uri.length - 1) // launch URL without its last character
                }
            launchConfig =
                EnvironmentHandler(
                    UrlUtils.getHost(uri),
                    getString(R.string.app_schema),
                    trustedHosts,
                )
        }

        // For example, a second plain launch while the tab is already open finishes here without
        // routing.
        if (!hasPendingLaunch()) {
            finish()
            return
        }

        //  The provider provides some handy environment management functionality, such
        //  as handling configuration links. If the results are non-null and it's flagged
        //  persistent, save it; otherwise report an invalid link and finish.
        launchConfig
            ?.resolve(intent.data)
            .takeIf { it?.isPersistent == true }
            ?.also {
                // Reached only when resolve gives a non-null result with isPersistent true. Any
                // other result takes the run branch, which shows the toast and finishes.
                saveEnvironmentUrl(it.tag)
                it.url?.also { url ->
                    Toast.makeText(this, "Switching Environment to: $url", Toast.LENGTH_SHORT).show()
                    // Replacing intent.data makes buildLaunchUri use the tag as its base URI.
                    intent.data = Uri.parse(it.tag)
                }
            } ?: run {
            Toast.makeText(this, "Invalid dorrolor link", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        //    Check for and install any updates before task launch and log the launch.
        reportLaunchEvent()
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        // The check is asynchronous. Exactly one of the success or failure listeners continues
        // routing.
        appUpdateManager
            .appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // Starts the update flow only for an available update that allows the FLEXIBLE
                    // type. Its callback then calls routeNext.
                    launchUpdateFlow()
                } else {
                    routeNext()
                }
            }.addOnFailureListener {
                //  On failure to update, just log the error.
                Log.w(TAG, "Error during update: ${it.message}")
                // A failed check still routes, so launch is never blocked by Play errors.
                routeNext()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        //  finish the activity when resumed after the custom tab
        if (customTabLaunched) {
            // Reset before the task is removed, so a later launch in the same process is treated
            // as pending again.
            customTabLaunched = false
            finishAndRemoveTask()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        private const val TAG = "Dorrolor.MainActivity"

        /**
         * These live as long as the process, not the activity, so they survive the finish and
         * relaunch of MainActivity.
         */
        private var launchConfig: EnvironmentHandler? = null
        private var customTabLaunched = false
    }
}
