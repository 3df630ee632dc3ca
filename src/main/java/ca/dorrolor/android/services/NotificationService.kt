/*
 * Receives FCM messages and turns their data payloads into app notifications, but only after
 * NotificationPermissionRequestActivity has set "notificationsEnabled". The data map is converted
 * to a JSON string and decoded polymorphically into NotificationData using the json configuration.
 * ProviderJoinedNotification and ProviderMessagedNotification results get their channel created
 * and are then shown. Any other decoded subtype is ignored.
 */
package ca.dorrolor.android.services

import android.content.Context
import app.dorrolor.JsonConverter
import app.notification.NotificationData
import app.notification.ProviderJoinedNotification
import app.notification.ProviderMessagedNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val sharedPreference = getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE)
        // The default is false, so every message is dropped until the permission screen has run.
        val isNotificationEnabled = sharedPreference.getBoolean("notificationsEnabled", false)
        if (!isNotificationEnabled) {
            return
        }

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            // FCM data values are all strings; wrapping them in one JSON object lets the decoder
            // choose the subtype by "dorrolor_notification_type".
            val data = JsonConverter.mapToJsonObject(remoteMessage.data).toString()
            // A payload with a missing or unrecognized type value is dropped.
            val notification =
                try {
                    json.decodeFromString<NotificationData>(data)
                } catch (e: SerializationException) {
                    return
                }

            // The channel is created on each message, so display also works when the permission
            // screen's setup did not run on this device.
            if (notification is ProviderJoinedNotification) {
                ProviderJoinedNotification.Companion!!.createNotificationChannel(applicationContext)
                notification.showNotification(applicationContext)
            } else if (notification is ProviderMessagedNotification) {
                ProviderMessagedNotification.Companion!!.createNotificationChannel(applicationContext)
                notification.showNotification(applicationContext)
            }
        }
    }

    override fun onNewToken(token: String) {
    }

    /**
     * ignoreUnknownKeys lets a payload carry fields the chosen subtype lacks. This property is
     * initialized at construction, so it is set before any callback runs.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        classDiscriminator = "dorrolor_notification_type"
    }
}
