package ca.dorrolor.android.services

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import bridge.BridgeMessage
import bridge.FcmTokenResponse
import bridge.FcmTokenWebRequest
import bridge.NotificationPermissionStateResponse
import bridge.NotificationPermissionStateWebRequest
import ca.dorrolor.android.NotificationPermissionRequestActivity
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import io.ktor.serialization.kotlinx.KotlinxWebsocketSerializationConverter
import io.ktor.server.application.install
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.netty.NettyApplicationEngine
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.receiveDeserialized
import io.ktor.server.websocket.sendSerialized
import io.ktor.server.websocket.webSocket
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class WebsocketService : Service() {
    companion object {
        private const val TAG = "WebsocketService"
    }

    private val binder = LocalBinder()
    private var server: NettyApplicationEngine? = null
    private var scope: CoroutineScope? = null
    /**
     * Holds only the newest session, so with several connections all replies go to the last one. A
     * handler's finally block clears it only if it still points to that handler's own session.
     */
    private var client: DefaultWebSocketServerSession? = null

    private suspend fun handleMessage(message: BridgeMessage) {
        when (message) {
            is NotificationPermissionStateWebRequest -> {
                client?.also { session ->
                    session.sendSerialized<BridgeMessage>(
                            NotificationPermissionStateResponse(getNotificationPermissionState())
                    )
                }
            }
            is FcmTokenWebRequest -> {
                // The token fetch runs on the service scope so the receive loop keeps reading
                // while it waits. If the server was stopped and scope is null, the request is
                // dropped without a reply.
                scope?.also { scope ->
                    scope.launch {
                        val token =
                                try {
                                    Firebase.messaging.token.await().also {
                                        Log.i(TAG, "Received firebase token")
                                    }
                                } catch (e: Exception) {
                                    Log.e(TAG, "Cannot get firebase token", e)
                                    // On failure nothing is sent back and the permission activity
                                    // is not started.
                                    return@launch
                                }
                        client?.also { session ->
                            session.sendSerialized<BridgeMessage>(FcmTokenResponse(token))
                        }
                        // The token is sent before this check. FLAG_ACTIVITY_NEW_TASK is needed
                        // because a Service context has no task to start an activity in.
                        if (!isNotificationsEnabledPref()) {
                            startActivity(
                                    Intent(
                                                    applicationContext,
                                                    NotificationPermissionRequestActivity::class
                                                            .java
                                            )
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }
                }
            }
        }
    }

    private fun getNotificationPermissionState(): String {
        val notificationsEnabled =
                getSystemService(NotificationManager::class.java)?.areNotificationsEnabled()
                        ?: false
        // For example, with the preference unset the result is "default" whatever the system
        // setting. With the preference true it is "granted" if notifications are enabled and
        // "denied" if not. A missing NotificationManager counts as disabled.
        return if (!isNotificationsEnabledPref()) "default"
        else if (notificationsEnabled) "granted" else "denied"
    }
    private fun isNotificationsEnabledPref(): Boolean {
        val sharedPref = getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE)
        // A missing key reads as false, so a fresh install reports "default".
        return sharedPref.getBoolean("notificationsEnabled", false)
    }

    private suspend fun websocketHandler(session: DefaultWebSocketServerSession) {
        client = session
        try {
            // The client gets the current state on connect, before it sends any request.
            handleMessage(NotificationPermissionStateWebRequest.INSTANCE)

            while (true) {
                val message = session.receiveDeserialized<BridgeMessage>()
                Log.d(
                        TAG,
                        "WS received message: ${Json.encodeToString(message)}"
                )
                handleMessage(message)
            }
        } catch (e: Exception) {
            // The loop only ends by exception. A closed channel or a cancellation (from
            // stopServer) is a normal end, and anything else is logged.
            if (e !is ClosedReceiveChannelException && e !is CancellationException)
                    Log.e(TAG, "Exception", e)
        } finally {
            // A newer session may already have replaced this one.
            if (client === session) client = null
        }
    }

    fun startServer() {
        // A second call while a server exists does nothing, so no second engine tries to bind the
        // same port.
        if (server != null) return
        scope = CoroutineScope(Dispatchers.Default)
        server =
                embeddedServer(Netty, port = 4444, host = "127.0.0.1") {
                    install(WebSockets) {
                        contentConverter =
                                KotlinxWebsocketSerializationConverter(
                                        Json {
                                            isLenient = true
                                            // The JSON field "type" selects which BridgeMessage
                                            // subtype is encoded or decoded.
                                            classDiscriminator = "type"
                                        }
                                )
                    }
                    routing {
                        webSocket("/", handler = this@WebsocketService::websocketHandler)
                    }
                }
        // start(true) blocks its thread, so it runs in a scope coroutine rather than on the
        // caller's thread.
        scope?.also { scope -> scope.launch { server?.start(true) } }
    }

    fun stopServer() {
        server?.also { srv -> srv.stop() }
        // Cancelling the scope also ends the blocked start coroutine and any pending token fetch.
        scope?.also { it.cancel() }
        client = null
        server = null
        scope = null
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        stopServer()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // When the intent carries a true "permissions" extra, the current state is sent again to
        // the client. This does nothing when the server is not running.
        if (intent?.getBooleanExtra("permissions", false) == true) {
            scope?.also { scope ->
                scope.launch { handleMessage(NotificationPermissionStateWebRequest.INSTANCE) }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class LocalBinder : Binder() {
        /**
         * Lets an in-process caller that binds to the service get the instance and call
         * startServer or stopServer.
         */
        fun getService(): WebsocketService = this@WebsocketService
    }
}
