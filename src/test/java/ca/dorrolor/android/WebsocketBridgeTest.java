/*
 * Checks the websocket bridge that WebsocketService serves to the web app, and the JSON of its
 * messages. The first test binds the service under Robolectric and fires TAB_SHOWN through
 * TabsCallback. It then talks to the server over a real java.net.http websocket: the opening
 * permission state, token requests, a pushed state change and a close on an unknown type. The
 * second test round-trips every BridgeMessage type through the default Json and checks that bad
 * input is refused.
 */
package ca.dorrolor.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import bridge.*;
import ca.dorrolor.android.services.TabsCallback;
import ca.dorrolor.android.services.WebsocketService;
import java.net.URI;
import java.net.http.*;
import java.util.concurrent.*;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The websocket bridge on 127.0.0.1:4444, started when the web app's tab is shown. */
@RunWith(RobolectricTestRunner.class)
public class WebsocketBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Messages are added on the HTTP client's threads and read on the test thread, so a blocking
     * queue hands them across and lets next() wait.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private ServiceController<WebsocketService> service;

    @After
    public void stopServer() { // no bound port is left to other tests
        if (service != null) service.destroy();
    }

    private final WebSocket.Listener listener = new WebSocket.Listener() {
        @Override
        public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
            received.add(data.toString()); // the bridge's messages are short: one part each
            // The socket delivers one message per request, so without this call no further message
            // would arrive.
            socket.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket socket, int code, String reason) {
            received.add("closed");
            return null;
        }
    };

    private WebSocket connect() throws Exception {
        // This is a real loopback connection, not a shadow. A refused connection surfaces from get
        // as an ExecutionException, and a hang fails after 5 seconds.
        return HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create("ws://127.0.0.1:4444/"), listener).get(5, TimeUnit.SECONDS);
    }

    private String next() throws InterruptedException {
        // A reply that never comes fails the assertion after 10 seconds instead of blocking the
        // test.
        String message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(message);
        return message;
    }

    private static String j(String json) {
        // Lets tests write JSON with single quotes; for example, {'type':'x'} becomes
        // {"type":"x"}.
        return json.replace('\'', '"');
    }

    private static String state(String value) {
        return j("{'type':'notification-permission-state-android-response','permissionState':'" + value + "'}");
    }

    @Test
    public void tabShownStartsTheBridgeForTheWebApp() throws Exception {
        service = Robolectric.buildService(WebsocketService.class).create();
        ComponentName name = new ComponentName(app, WebsocketService.class);
        // Robolectric doesn't perform real bindings, so a bindService call for this component is
        // answered with the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(null));
        TabsCallback tab = new TabsCallback(app);
        tab.onNavigationEvent(CustomTabsCallback.TAB_SHOWN, null);
        shadowOf(Looper.getMainLooper()).idle();

        WebSocket socket = null;
        for (int attempt = 0; socket == null; attempt++) { // the server starts on its own thread
            try {
                socket = connect();
            } catch (ExecutionException e) {
                // Up to 51 tries 200 ms apart, about 10 seconds in all, before the refusal is
                // rethrown.
                if (attempt == 50) throw e;
                Thread.sleep(200);
            }
        }
        // Before anything is asked, the bridge opens with the permission state, still default.
        assertEquals(state("default"), next());

        String fcm = j("{'type':'fcm-token-web-request'}");
        socket.sendText(fcm, true);
        String token = next();
        // The token comes from the FirebaseMessaging stub and is random, so only its start is
        // checked.
        assertTrue(token, token.startsWith(j("{'type':'fcm-token-android-response','token':'")));
        Intent ask = null;
        // The permission screen is started off the test thread, so it is polled up to 50 times,
        // 100 ms apart.
        for (int i = 0; i < 50 && ask == null; i++, Thread.sleep(100)) {
            ask = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(NotificationPermissionRequestActivity.class.getName(), ask.getComponent().getClassName());
        // The screen is started from a non-activity context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((ask.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Written synchronously with commit so the service sees it on the next request. The file
        // and key names must match the ones the app reads.
        app.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).edit().putBoolean("notificationsEnabled", true).commit();
        socket.sendText(fcm, true);
        // A second request returns the same token.
        assertEquals(token, next());
        socket.sendText(j("{'type':'notification-permission-state-web-request'}"), true);
        assertEquals(state("granted"), next());
        assertNull(shadowOf(app).getNextStartedActivity()); // enabled: not asked again
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // With system notifications off, the state is denied even though the stored preference is
        // still true. The start command's permissions extra makes the service push that state
        // unasked.
        service.withIntent(new Intent(app, WebsocketService.class).putExtra("permissions", true)).startCommand(0, 1);
        assertEquals(state("denied"), next());

        socket.sendText(j("{'type':'no-such-type'}"), true);
        // An unknown type is refused by closing the socket and logging an error under the
        // WebsocketService tag.
        assertEquals("closed", next());
        assertTrue(ShadowLog.getLogsForTag("WebsocketService").stream().anyMatch(l -> l.type == Log.ERROR));

        tab.onNavigationEvent(CustomTabsCallback.TAB_HIDDEN, null);
        // Hiding the tab unbinds the single connection that TabsCallback made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        service.destroy();
        // Cleared so that stopServer doesn't destroy the service a second time.
        service = null;
        // Once the service is destroyed the port is closed, so a new connection fails.
        assertThrows(ExecutionException.class, this::connect);
    }

    @Test
    public void bridgeMessageJson() {
        // The sealed BridgeMessage serializer, reached from Java through the Kotlin companion; it
        // writes the subtype as the type field.
        KSerializer<BridgeMessage> serializer = BridgeMessage.Companion.serializer();
        Object[][] cases = {
            {FcmTokenWebRequest.INSTANCE, j("{'type':'fcm-token-web-request'}")},
            {NotificationPermissionStateWebRequest.INSTANCE, j("{'type':'notification-permission-state-web-request'}")},
            {new FcmTokenResponse("t-1"), j("{'type':'fcm-token-android-response','token':'t-1'}")},
            {new NotificationPermissionStateResponse("granted"), state("granted")},
        };
        for (Object[] c : cases) {
            // Encoding must match the expected text exactly, key order included.
            assertEquals(c[1], Json.Default.encodeToString(serializer, (BridgeMessage) c[0]));
            BridgeMessage decoded = Json.Default.decodeFromString(serializer, (String) c[1]);
            // Decoding must give the same subtype, and re-encoding checks that its fields
            // survived.
            assertEquals(c[0].getClass(), decoded.getClass());
            assertEquals(c[1], Json.Default.encodeToString(serializer, decoded));
        }
        for (String bad : new String[] {"{'type':'fcm-token-android-response'}", "{'type':'other'}"}) { // missing field, unknown type
            assertThrows(SerializationException.class, () -> Json.Default.decodeFromString(serializer, j(bad)));
        }
    }
}
