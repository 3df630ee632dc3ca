/*
 * Each test builds the activity through create, start and resume with chosen intent data. It then
 * drives the activity through client callbacks, key events, activity results or recreation, and
 * checks the shadow's last loaded URL and which layouts are visible.
 */
package ca.dorrolor.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The WebView screen: what it loads, its error layout, its file chooser. */
@RunWith(RobolectricTestRunner.class)
public class DorrolorAppActivityTest {
    private static ActivityController<DorrolorAppActivity> start(String data) {
        Intent i = data == null ? new Intent() : new Intent().setData(Uri.parse(data));
        return Robolectric.buildActivity(DorrolorAppActivity.class, i).setup();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.dorrolorWebView));
    }

    @Test
    public void loadsTheUrlItIsStartedWith() {
        DorrolorAppActivity a = start(null).get();
        // Without a link the default page loads, and the intro screen is started on top.
        assertEquals("https://app.example.com/", web(a).getLastLoadedUrl());
        assertEquals(IntroActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://app.example.com/a", web(start("https://app.example.com/a").get()).getLastLoadedUrl());
        // A custom-scheme link is unwrapped to the link in its appMode parameter before the host
        // check.
        assertEquals("https://app.example.com/b",
                web(start("dorrolor://open?appMode=https://app.example.com/b").get()).getLastLoadedUrl());
        // Other hosts would reach the JavaScript bridge: the app's own page loads instead.
        for (String other : new String[] {"https://s.org/a", "dorrolor://open?appMode=https://s.org/b",
                "https://app.example.com:x@s.org/", "dorrolor://open?appMode=file://app.example.com/x"}) {
            // Each case would reach a foreign host: another domain, the same through appMode, user
            // info disguising the host, and a file link. All fall back to the default page, and
            // the first argument labels a failing case.
            assertEquals(other, "https://app.example.com/", web(start(other).get()).getLastLoadedUrl());
        }
    }

    @Test
    public void newIntentBackAndSavedState() {
        ActivityController<DorrolorAppActivity> c = start(null);
        WebView view = c.get().findViewById(R.id.dorrolorWebView);
        // A new intent with a trusted link loads it in the same view; an untrusted one leaves the
        // last load unchanged.
        c.newIntent(new Intent().setData(Uri.parse("https://app.example.com/c")));
        assertEquals("https://app.example.com/c", shadowOf(view).getLastLoadedUrl());
        c.newIntent(new Intent().setData(Uri.parse("https://s.org/c")));
        assertEquals("https://app.example.com/c", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory("https://s.org/p1");
        shadowOf(view).pushEntryToHistory("https://s.org/p2");
        // With history on the shadow, Back steps back one entry instead of leaving the activity.
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://s.org/p1", view.getUrl());
        // Recreation loads the page shown before it, so the current URL survives through saved
        // state.
        c.recreate();
        assertEquals("https://s.org/p1", web(c.get()).getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsErrorLayoutAndRetryReloads() {
        DorrolorAppActivity a = start(null).get();
        WebView view = a.findViewById(R.id.dorrolorWebView);
        View errorLayout = a.findViewById(R.id.errorLayout);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Finishing the page starts hiding the splash, and idling two seconds of main-looper time
        // lets any delayed hide complete.
        client.onPageFinished(view, "https://app.example.com/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, a.findViewById(R.id.splash).getVisibility());
        // A main-frame host lookup failure makes the error layout replace the WebView and show the
        // error's description.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://app.example.com/x"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ((TextView) a.findViewById(R.id.connectionErrorDetail)).getText().toString());
        // Retry reloads the failed request's URL, not the finished page, and hides the error
        // layout again.
        a.findViewById(R.id.retryButton).performClick();
        assertEquals("https://app.example.com/x", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        DorrolorAppActivity a = start(null).get();
        WebView view = a.findViewById(R.id.dorrolorWebView);
        List<Uri[]> got = new ArrayList<>();
        // onShowFileChooser returns true, and the activity launches a chooser intent for a result.
        assertTrue(web(a).getWebChromeClient().onShowFileChooser(view, got::add, null));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A picked file reaches the page as a one-element array.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        assertArrayEquals(new Uri[] {Uri.parse("content://x/1")}, got.get(0));
        web(a).getWebChromeClient().onShowFileChooser(view, got::add, null);
        // Cancelling answers the second callback with null, so a chooser call gets an answer even
        // when nothing is picked.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got.get(1));
    }
}
