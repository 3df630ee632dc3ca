/*
 * The bound flag pairs each bind with one unbind: repeated shown events bind once, and a hidden
 * event unbinds only after a successful bind.
 */
package ca.dorrolor.android.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.browser.customtabs.CustomTabsCallback

/**
 * Follows the web app's tab: while it is shown, WebsocketService is bound and its server runs for
 * the page to connect to; when it is hidden, the service is unbound.
 */
class TabsCallback(private val context: Context) : CustomTabsCallback() {
    private var bound = false

    private val connection =
        object : ServiceConnection {
            // Runs when a binding completes, and again if the service restarts while still bound,
            // so startServer can be called more than once per bind.
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                (service as WebsocketService.LocalBinder).getService().startServer()
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }

    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        if (navigationEvent == TAB_SHOWN && !bound) {
            // If bindService returns false, bound stays false and the next shown event tries
            // again.
            bound =
                context.bindService(
                    Intent(context, WebsocketService::class.java),
                    connection,
                    Context.BIND_AUTO_CREATE,
                )
        } else if (navigationEvent == TAB_HIDDEN && bound) {
            context.unbindService(connection)
            bound = false
        }
    }
}
