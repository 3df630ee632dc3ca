/*
 * Launches MainActivity with different intents and checks where it sends the user. A first launch
 * goes to the intro, then to the web app with twaVersion appended. A link must match the app's
 * origin or use the dorrolor scheme with an appMode URL. When a browser offers a custom-tabs
 * service, the app opens in that browser. MainActivity keeps its launch state in static fields, so
 * resetLaunchState clears them by reflection before each test and before each extra launch within
 * one. The browser test wires a fake custom-tabs binder and a real WebsocketService, which
 * tearDown destroys.
 */
package ca.dorrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.support.customtabs.ICustomTabsCallback;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import ca.dorrolor.android.services.WebsocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** MainActivity keeps its launch state for the whole process; each test starts a new one. */
    static void resetLaunchState() throws Exception {
        // The names must match MainActivity's static fields; a rename makes getDeclaredField
        // throw. launchConfig goes back to null and customTabLaunched to false. Setting with a
        // null target works only because both are static.
        for (String name : new String[] {"launchConfig", "customTabLaunched"}) {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("launchConfig") ? null : false);
        }
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        // setup() runs create, start and resume. The idle then runs work posted during launch,
        // such as starting the next activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private ServiceController<WebsocketService> bridge;

    @Before
    public void setUp() throws Exception {
        resetLaunchState();
    }

    @After
    public void tearDown() {
        if (bridge != null) {
            bridge.destroy();
        }
    }

    private void introViewed() {
        app.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).edit().putBoolean("viewedWarmWelcome", true).commit();
    }

    @Test
    public void firstLaunchShowsIntroThenOpensWebApp() {
        // No viewedWarmWelcome flag is stored yet, so the first thing started is the intro.
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        // 1001 is the code IntroActivity returns on done. Receiving it starts the web app at the
        // default URL with twaVersion=1.0 appended.
        shadowOf(main).receiveResult(intro, 1001, null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://app.example.com/?twaVersion=1.0", web.getDataString());
    }

    @Test
    public void linkOpensWebAppThere() throws Exception {
        introViewed();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification is posted under the same tag and id the link carries as extras.
        // Launching through the link cancels it, as the last assertion of this block checks.
        notifications.notify("https://app.example.com/join", 1, new Notification());
        // The query holds a raw space. environmentUrl keeps the link as given, while the started
        // URL carries the space as a%2Bb before twaVersion is appended.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example.com/visit?room=a b"))
                .putExtra("Notification_ID", 1).putExtra("Notification_Tag", "https://app.example.com/join");
        ActivityController<MainActivity> main = launch(link);

        assertEquals("Switching Environment to: app.example.com", ShadowToast.getTextOfLatestToast());
        assertEquals("https://app.example.com/visit?room=a b", app.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).getString("environmentUrl", null));
        assertEquals("https://app.example.com/visit?room=a%2Bb&twaVersion=1.0", shadowOf(main.get()).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Back from the web app: the task ends.
        main.pause().stop().restart();
        assertTrue(main.get().isFinishing());

        // Without the reset, the static state left by the first launch would decide the second.
        resetLaunchState();
        MainActivity dorrolor = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dorrolor://open?appMode=https://app.example.com/x"))).get();
        assertEquals("https://app.example.com/x?twaVersion=1.0", shadowOf(dorrolor).getNextStartedActivity().getDataString());
    }

    @Test
    public void untrustedLinksAreRefused() throws Exception {
        introViewed();
        // One link's host is outside the trusted origin, and the other's appMode is not a URL.
        // Each is refused with a toast and finishes the activity without starting anything.
        for (String link : new String[] {"https://elsewhere.example.org/", "dorrolor://open?appMode=not-a-url"}) {
            resetLaunchState();
            MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).get();
            assertEquals("Invalid dorrolor link", ShadowToast.getTextOfLatestToast());
            assertTrue(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void browserTabOpensWebAppAndStartsTheBridge() throws Exception {
        introViewed();
        // A browser with a custom-tabs service, which opens a session for the app's callback.
        ICustomTabsCallback[] session = new ICustomTabsCallback[1];
        Binder browser = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                session[0] = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };
        // An http VIEW match makes the package manager report a browser package. The next entry
        // says that package offers a custom-tabs service. Binding to that service intent then
        // returns the fake binder.
        ResolveInfo browserActivity = new ResolveInfo();
        browserActivity.activityInfo = new ActivityInfo();
        browserActivity.activityInfo.packageName = "org.example.browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browserActivity);
        ResolveInfo browserService = new ResolveInfo();
        browserService.serviceInfo = new ServiceInfo();
        browserService.serviceInfo.packageName = "org.example.browser";
        Intent tabs = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("org.example.browser");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(tabs, browserService);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(tabs,
                new ComponentName("org.example.browser", "org.example.browser.Tabs"), browser);
        // The service is only created, not started. Its binder is registered for binds to
        // WebsocketService, so MainActivity's bind reaches this instance.
        bridge = Robolectric.buildService(WebsocketService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, WebsocketService.class), bridge.get().onBind(null));

        MainActivity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals("https://app.example.com/?twaVersion=1.0", tab.getDataString());
        // The tab must carry the extra trusted origins from the resource array in the same order.
        assertEquals(java.util.List.of(app.getResources().getStringArray(R.array.additional_trusted_origins)),
                tab.getStringArrayListExtra(TrustedWebActivityIntentBuilder.EXTRA_ADDITIONAL_TRUSTED_ORIGINS));

        // A TAB_SHOWN event through the session callback, followed by an idle, should make the
        // service start its server. The private server field is read by reflection to check that
        // it is set.
        session[0].onNavigationEvent(CustomTabsCallback.TAB_SHOWN, null);
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field server = WebsocketService.class.getDeclaredField("server");
        server.setAccessible(true);
        assertTrue(server.get(bridge.get()) != null);
    }
}
