/*
 * Covers the notification flow. The permission activity has grant, deny and already-granted paths,
 * and the settings activity opens the system page and finishes on return. Data messages go to
 * NotificationService, which posts only when the notificationsEnabled preference and
 * POST_NOTIFICATIONS both hold. push builds the message intent from dorrolor_-prefixed extras and
 * runs one start command. Results are read back from the shadowed NotificationManager by tag and
 * id. payloadRules also checks the JSON map helper and the payload serializer, which decodes the
 * same fields in any key order.
 */
package ca.dorrolor.android;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.dorrolor.JsonConverter;
import app.notification.NotificationData;
import ca.dorrolor.android.services.NotificationService;
import ca.dorrolor.android.services.WebsocketService;
import java.time.Duration;
import java.util.*;
import kotlinx.serialization.json.Json;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

/** The notification permission, the notification settings and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * JOIN is both the join action's target and the tag the joined notification is posted under.
     * DETAILS is the details action's target.
     */
    private static final String JOIN = "https://app.example.com/join/7", DETAILS = "https://app.example.com/details/7";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** One second: past the snackbar's animations, short of its LENGTH_LONG timeout. */
    private static void idle() {
        // idleFor advances the paused looper's clock as well as running due work, so delayed
        // snackbar steps within that second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Building the activity makes it request POST_NOTIFICATIONS at once. The shadow's permission
     * state changes only on a grant. The answer is delivered by calling onRequestPermissionsResult
     * with the recorded request code.
     */
    private NotificationPermissionRequestActivity requestPermission(int result) {
        NotificationPermissionRequestActivity activity =
                Robolectric.buildActivity(NotificationPermissionRequestActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(POST_NOTIFICATIONS, request.requestedPermissions[0]);
        if (result == PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        idle();
        return activity;
    }

    private void assertServiceStartedWithPermissions() {
        // getNextStartedService removes and returns the oldest started service, so each check
        // consumes one start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WebsocketService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("permissions", false));
    }

    @Test
    public void permissionRequestGrantedDeniedOrAlreadyGranted() {
        // A denial still stores notificationsEnabled as true. The activity stays open on a
        // snackbar offering Settings, and no service has started yet.
        Activity denied = requestPermission(PERMISSION_DENIED);
        assertTrue(app.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).getBoolean("notificationsEnabled", false));
        View bar = denied.getWindow().getDecorView();
        TextView text = bar.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("To receive notifications please enable them in the App Settings", text.getText().toString());
        TextView action = bar.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Settings", action.getText().toString());
        assertFalse(denied.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        // Tapping Settings opens the settings activity. Only after the idle is the service started
        // and the activity finished.
        action.performClick();
        assertEquals(NotificationSettingsActivity.class.getName(),
                shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertServiceStartedWithPermissions();
        assertTrue(denied.isFinishing());

        // On a grant, both notification channels are created before the service starts and the
        // activity finishes.
        Activity granted = requestPermission(PERMISSION_GRANTED);
        assertNotNull(manager.getNotificationChannel("provider_joined_appointment_channel"));
        assertNotNull(manager.getNotificationChannel("provider_messaged_channel"));
        assertServiceStartedWithPermissions();
        assertTrue(granted.isFinishing());

        // The grant from the previous step is still in effect in this test. The activity skips the
        // request and goes straight to starting the service and finishing.
        Activity already = Robolectric.buildActivity(NotificationPermissionRequestActivity.class).setup().get();
        assertNull(shadowOf(already).getLastRequestedPermission());
        assertServiceStartedWithPermissions();
        assertTrue(already.isFinishing());
    }

    @Test
    public void settingsOpensTheSystemPageAndFinishesOnReturn() {
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.intent.getAction());
        assertEquals(app.getPackageName(), opened.intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertEquals(1002, opened.requestCode);
        assertFalse(settings.isFinishing());
        shadowOf(settings).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(settings.isFinishing());
    }

    /** Delivers a data message as Firebase Cloud Messaging starts the service. */
    private void push(String type, String... fields) {
        // fields alternate key and value, and each key gets the dorrolor_ prefix. An odd count
        // throws on the missing value. startCommand passes flags 0 and start id 1.
        Intent message = new Intent(app, NotificationService.class).putExtra("dorrolor_notification_type", type);
        for (int i = 0; i < fields.length; i += 2) {
            message.putExtra("dorrolor_" + fields[i], fields[i + 1]);
        }
        Robolectric.buildService(NotificationService.class, message).create().startCommand(0, 1);
    }

    private void pushJoined(String details) {
        push("PROVIDER_JOINED", "title", "Dr. Li joined", "body", "Tap to join", "join_url", JOIN, "details_url", details);
    }

    private void enable() {
        app.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).edit().putBoolean("notificationsEnabled", true).commit();
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
    }

    @Test
    public void pushedJoinedAndMessagedPayloadsAreShown() {
        enable();
        pushJoined(DETAILS);
        // The joined notification is posted under its join URL as tag with id 1, and the messaged
        // one under its link with id 2. That is why both coexist and the manager ends with 2.
        Notification joined = shadowOf(manager).getNotification(JOIN, 1);
        assertEquals("provider_joined_appointment_channel", joined.getChannelId());
        assertEquals("Dr. Li joined", joined.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to join", joined.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, joined.actions.length);
        assertEquals("Join", joined.actions[0].title.toString());
        assertEquals("Details", joined.actions[1].title.toString());
        assertEquals(DETAILS, shadowOf(joined.actions[1].actionIntent).getSavedIntent().getDataString());
        // Tapping opens MainActivity at the join URL. The id and tag extras let MainActivity
        // cancel this notification, as MainActivityTest checks.
        Intent open = shadowOf(joined.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(JOIN, open.getDataString());
        assertEquals(1, open.getIntExtra("Notification_ID", 0));
        assertEquals(JOIN, open.getStringExtra("Notification_Tag"));

        String link = "https://app.example.com/m/3";
        push("PROVIDER_MESSAGED", "title", "New message", "body", "See you at 3", "link_url", link);
        Notification messaged = shadowOf(manager).getNotification(link, 2);
        assertEquals("provider_messaged_channel", messaged.getChannelId());
        assertEquals("New message", messaged.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See you at 3", messaged.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(link, shadowOf(messaged.contentIntent).getSavedIntent().getDataString());
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void nothingIsPostedWithoutThePreferenceOrThePermission() {
        // The permission alone posts nothing. The second half shows the preference alone posts
        // nothing either.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        pushJoined(DETAILS);
        assertEquals(0, shadowOf(manager).size());

        enable();
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        pushJoined(DETAILS);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void payloadRules() {
        enable();
        // An empty details URL leaves the "Details" action out; keys the payload does not declare are ignored.
        push("PROVIDER_JOINED", "title", "t", "body", "b", "join_url", JOIN, "details_url", "", "unknown_key", "x");
        assertEquals(1, shadowOf(manager).getNotification(JOIN, 1).actions.length);

        // Both messages are dropped, so only the first notification remains.
        push("PROVIDER_JOINED", "title", "t", "body", "b", "join_url", JOIN); // dropped: no details_url
        push("PROVIDER_LEFT", "title", "t", "body", "b", "link_url", JOIN); // dropped: unknown type
        assertEquals(1, shadowOf(manager).size());
        // Nested lists and maps convert recursively. A null element becomes JSON null, and the
        // number 1 comes out as the string "1".
        assertEquals("{\"k\":[\"a\",null,{\"n\":\"1\"}]}",
                JsonConverter.mapToJsonObject(Map.of("k", Arrays.asList("a", null, Map.of("n", 1)))).toString());

        // The two payloads differ only in key order and must decode to the same object. Its
        // toString shows which key fills each field.
        String expected = "ProviderJoinedNotification(title=t, body=b, joinUrl=j, detailsUrl=d)";
        assertEquals(expected, decode("{'dorrolor_notification_type':'PROVIDER_JOINED','dorrolor_title':'t',"
                + "'dorrolor_body':'b','dorrolor_join_url':'j','dorrolor_details_url':'d'}"));
        assertEquals(expected, decode("{'dorrolor_details_url':'d','dorrolor_join_url':'j','dorrolor_body':'b',"
                + "'dorrolor_title':'t','dorrolor_notification_type':'PROVIDER_JOINED'}"));
    }

    private static String decode(String json) {
        // Single quotes keep the JSON literals readable in source and are swapped for double
        // quotes before decoding.
        return Json.Default.decodeFromString(NotificationData.Companion.serializer(), json.replace('\'', '"')).toString();
    }
}
