/*
 * Drives the web screen's download paths under Robolectric. The page's JavaScript bridge and the
 * WebView's download listener queue requests on a shadowed DownloadManager. A completion broadcast
 * is then fed straight to the receiver the activity registered. The nested shadow answers every
 * DownloadManager query, so each test picks the status and reason a finished download reports
 * through static fields that complete sets first. Helpers take the main layout's last child as the
 * snackbar and read the dialog behind its action. Tests that queue a second download sleep past
 * the activity's 300 ms throttle first.
 */
package ca.dorrolor.android;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.DownloadManager.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.*;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Pair;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;
import ca.dorrolor.android.helpers.UrlValidator;
import ca.dorrolor.android.webkit.JavascriptBridge;
import com.google.android.material.R.id;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

/** The WebView screen's downloads: the page's bridge, the view's listener, completion. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DorrolorDownloadTest.Downloads.class)
public class DorrolorDownloadTest {
    /** DownloadManager's queries answer the status and reason the test sets. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * Static so the shadow instance Robolectric creates sees what complete sets. The values
         * outlive a test, so complete always sets both before it delivers the broadcast.
         */
        static int status, reason;

        @Implementation
        protected Cursor query(DownloadManager.Query q) {
            // Every query returns this one row whatever the Query filters on, so any download id
            // reads back as the chosen status and reason with a PDF media type.
            MatrixCursor c = new MatrixCursor(new String[] {COLUMN_STATUS, COLUMN_REASON, COLUMN_MEDIA_TYPE});
            c.addRow(new Object[] {status, reason, "application/pdf"});
            return c;
        }
    }

    private DorrolorAppActivity a;
    private WebView view;
    private JavascriptBridge bridge;
    private ShadowDownloadManager dm;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume. Clearing started activities
        // afterwards means getNextStartedActivity later sees only what a test triggers.
        a = Robolectric.buildActivity(DorrolorAppActivity.class).setup().get();
        shadowOf(a).clearNextStartedActivities();
        view = a.findViewById(R.id.dorrolorWebView);
        // The bridge is the object the activity registered under the "AndroidBridge" name. The
        // cast throws if something else is registered there.
        bridge = (JavascriptBridge) shadowOf(view).getJavascriptInterface("AndroidBridge");
        // The shadow records enqueued requests by index from 0, which lets tests count them and
        // read back their headers, titles and destinations.
        dm = shadowOf(a.getSystemService(DownloadManager.class));
        app = shadowOf(a.getApplication());
    }

    /**
     * Idling first lets a snackbar posted to the main looper attach. Snackbar adds its view as the
     * last child of the layout it shows in, so that child is taken as the snackbar. If none was
     * shown, this returns whatever view is last.
     */
    private View snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = a.findViewById(R.id.main_layout);
        return root.getChildAt(root.getChildCount() - 1);
    }

    private String snackbarText() {
        return ((TextView) snackbar().findViewById(id.snackbar_text)).getText().toString();
    }

    /**
     * Clicking the action and idling shows a dialog, and its message text is returned. Without a
     * dialog, getLatestDialog gives null and this throws.
     */
    private String tapForDialog() {
        snackbar().findViewById(id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The request's index is passed as its id. The completion test shows the first enqueued
     * request is answered under id 0, so after one request, count 1 minus 1 gives id 0.
     */
    private void download(int status, int reason) {
        bridge.downloadFromUrl("https://s.org/f.pdf");
        shadowOf(Looper.getMainLooper()).idle();
        complete(dm.getRequestCount() - 1, status, reason);
    }

    private void complete(long downloadId, int status, int reason) {
        Downloads.status = status;
        Downloads.reason = reason;
        // Android hands a receiver registered on an activity that activity as context.
        Intent done = new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, downloadId);
        // Calling onReceive directly skips broadcast dispatch, so the completion runs before this
        // returns. get(0) throws if no receiver for the action is registered.
        app.getReceiversForIntent(done).get(0).onReceive(a, done);
    }

    /** The user answers the permission dialog that the activity started. */
    private void answerPermission(int result) {
        // Only a grant changes the app's permission state. For a denial, the caller must revoke
        // the permission itself, as the listener test does with denyPermissions.
        if (result == PERMISSION_GRANTED) app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The activity asked through a start-for-result contract, so the answer returns as that
        // result. It carries parallel arrays of permission names and results. Each call consumes
        // one pending started-for-result entry.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {WRITE_EXTERNAL_STORAGE})
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    private static void waitOutThrottle() throws InterruptedException {
        // 310 ms leaves a 10 ms margin over the window. Thread.sleep passes real time and does not
        // advance the paused main looper's clock.
        Thread.sleep(310); // a download within 300 ms of the last is dropped
    }

    @Test
    public void bridgeDownloadsHttpsOnlyAndOpensInBrowser() throws Exception {
        CookieManager.getInstance().setCookie("https://s.org/f.pdf", "sid=1");
        // The second call comes inside the throttle window and is dropped, so only one request is
        // queued. The cookie set for the first URL travels as a "cookie" request header.
        bridge.downloadFromUrl("https://s.org/f.pdf");
        bridge.downloadFromUrl("https://s.org/g.pdf");
        assertEquals("Downloading file…", snackbarText());
        assertEquals(1, dm.getRequestCount());
        var r = shadowOf(dm.getRequest(0));
        assertTrue(r.getRequestHeaders().contains(Pair.create("cookie", "sid=1")));
        assertEquals("Downloading file…", r.getDescription());
        assertEquals(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, r.getNotificationVisibility());

        waitOutThrottle();
        // An http link fails validation before anything is enqueued, and the count stays 1. The
        // snackbar's action explains why in a dialog.
        bridge.downloadFromUrl("http://s.org/f.pdf");
        assertEquals("This download link is not allowed.", snackbarText());
        assertEquals(1, dm.getRequestCount());
        assertEquals("Only secure (https) links can be downloaded.", tapForDialog());

        bridge.openInBrowser("https://s.org/help");
        // Idles so the browser launch, if posted to the main looper, has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://s.org/help", browse.getDataString());
    }

    @Test
    public void listenerAsksForStoragePermissionThenDownloads() throws Exception {
        DownloadListener l = shadowOf(view).getDownloadListener();
        // The disposition's filename holds both '/' and '\', and only the part after the last of
        // them ("c.pdf") is kept. Nothing is enqueued until the permission answer arrives.
        l.onDownloadStart("https://s.org/r?download=true", "ua", "attachment; filename=\"a/b\\c.pdf\"", "", 1);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, dm.getRequestCount());
        // The sleep comes before the answer because granting is what enqueues the download, and
        // that attempt passes through the throttle.
        waitOutThrottle();
        answerPermission(PERMISSION_GRANTED);
        var r = shadowOf(dm.getRequest(0));
        assertEquals("c.pdf", r.getTitle());
        assertTrue(r.getDestination().getPath().endsWith("/Download/c.pdf"));

        // Second round: after a denial, the snackbar's action retries. With the permission now
        // granted, the click queues request index 1 directly, without an idle.
        app.denyPermissions(WRITE_EXTERNAL_STORAGE);
        waitOutThrottle();
        l.onDownloadStart("https://s.org/s", "ua", "attachment; filename=\"s.pdf\"", "", 1);
        answerPermission(PERMISSION_DENIED);
        assertEquals("Storage permission is needed to download files.", snackbarText());
        assertEquals(1, dm.getRequestCount());
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        waitOutThrottle();
        snackbar().findViewById(id.snackbar_action).performClick();
        assertEquals("s.pdf", shadowOf(dm.getRequest(1)).getTitle());
    }

    @Test
    public void completionOpensTheFileOrReportsWhyNot() throws Exception {
        // The content resolver answers the display-name lookup with "f.pdf". That is the name the
        // "No app can open" message uses.
        RoboCursor names = new RoboCursor();
        names.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        names.setResults(new Object[][] {{"f.pdf"}});
        shadowOf(a.getContentResolver()).setCursor(names);
        bridge.downloadFromUrl("https://s.org/f.pdf");
        shadowOf(Looper.getMainLooper()).idle();
        // Id 7 matches no download this activity queued, so nothing opens. Id 0 is the request
        // just made, and it opens with ACTION_VIEW.
        complete(7, STATUS_SUCCESSFUL, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        complete(0, STATUS_SUCCESSFUL, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // the open fails and the snackbar reports it.
        app.checkActivities(true);
        waitOutThrottle();
        download(STATUS_SUCCESSFUL, 0);
        assertEquals("No app can open f.pdf.", snackbarText());
        assertEquals(a.getString(R.string.no_default_app_details), tapForDialog());
    }

    @Test
    public void failedDownloadsShowTheMessageForTheirReason() throws Exception {
        String http = "The server could not deliver the file.";
        // The three HTTP-side reasons share one message. ERROR_INSUFFICIENT_SPACE has no message
        // of its own and falls through to the generic one. Each pass queues a new download, hence
        // the sleep.
        int[] reasons = {ERROR_UNHANDLED_HTTP_CODE, ERROR_CANNOT_RESUME, ERROR_HTTP_DATA_ERROR,
                ERROR_DEVICE_NOT_FOUND, ERROR_FILE_ALREADY_EXISTS, ERROR_FILE_ERROR, ERROR_INSUFFICIENT_SPACE};
        String[] messages = {http, http, http, "No storage was found for the download.", "The file already exists.",
                "The file could not be saved.", "The download failed."};
        for (int i = 0; i < reasons.length; i++) {
            waitOutThrottle();
            download(STATUS_FAILED, reasons[i]);
            assertEquals(messages[i], snackbarText());
        }
    }

    @Test
    public void fileNamesFromContentDisposition() throws Exception {
        // Granting up front lets the listener enqueue at once. Both a bare ".." filename and a
        // disposition without one leave the title null and name the file from the URL path, with
        // the query dropped.
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        for (String disposition : new String[] {"attachment; filename=\"..\"", "attachment"}) {
            waitOutThrottle();
            shadowOf(view).getDownloadListener().onDownloadStart("https://s.org/f.pdf?download=true", "ua", disposition, "", 1);
            var r = shadowOf(dm.getRequest(dm.getRequestCount() - 1));
            assertNull(r.getTitle());
            assertTrue(r.getDestination().getPath().endsWith("/Download/f.pdf")); // named from the URL
        }
    }

    @Test
    public void downloadUrlValidation() {
        // Only an absolute https URL with a host passes. http, an empty host, a relative path,
        // javascript: and null are all rejected.
        assertTrue(UrlValidator.isValidDownloadUrl("https://s.org/f.pdf"));
        for (String bad : new String[] {"http://s.org/f", "https:///f", "/f.pdf", "javascript:x", null}) {
            assertFalse(bad, UrlValidator.isValidDownloadUrl(bad));
        }
    }
}
