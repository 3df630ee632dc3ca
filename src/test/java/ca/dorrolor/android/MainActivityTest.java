package ca.dorrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** MainActivity keeps its launch state for the whole process; each test starts a new one. */
    static void resetLaunchState() throws Exception {
        for (String name : new String[] {"launchConfig", "customTabLaunched"}) {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("launchConfig") ? null : false);
        }
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Before
    public void setUp() throws Exception {
        resetLaunchState();
    }

    private void introViewed() {
        app.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).edit().putBoolean("viewedWarmWelcome", true).commit();
    }

    @Test
    public void firstLaunchShowsIntroThenOpensWebApp() {
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        shadowOf(main).receiveResult(intro, 1001, null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://app.example.com/?twaVersion=1.0", web.getDataString());
    }

    @Test
    public void linkOpensWebAppThere() throws Exception {
        introViewed();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.notify("https://app.example.com/join", 1, new Notification());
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

        resetLaunchState();
        MainActivity dorrolor = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dorrolor://open?appMode=https://app.example.com/x"))).get();
        assertEquals("https://app.example.com/x?twaVersion=1.0", shadowOf(dorrolor).getNextStartedActivity().getDataString());
    }

    @Test
    public void untrustedLinksAreRefused() throws Exception {
        introViewed();
        for (String link : new String[] {"https://elsewhere.example.org/", "dorrolor://open?appMode=not-a-url"}) {
            resetLaunchState();
            MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).get();
            assertEquals("Invalid dorrolor link", ShadowToast.getTextOfLatestToast());
            assertTrue(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
