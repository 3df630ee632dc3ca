/*
 * Hosts web pages in a WebView that the hosting activity sets up once at construction with a
 * custom user agent, JavaScript, DOM storage, third-party cookies and its own chrome and page
 * clients, and turns page downloads into DownloadManager requests. Downloads come in two ways:
 * through the download listener, which first checks storage write permission and takes a file name
 * from Content-Disposition, or through downloadFromUrl, which checks the URL first. Both drop
 * requests closer than 300 ms apart using the shared lastDownloadTime, and both end in
 * startDownload. Each enqueued id is added to downloadIds and publicDownloads. A completion
 * receiver is registered when the first id is added and unregistered when the last one is handled,
 * and it then opens the file, reports it as complete, or shows an error snackbar.
 */
package ca.dorrolor.android.webkit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import logging.util.ErrorLogger;

import ca.dorrolor.android.DorrolorAppActivity;
import ca.dorrolor.android.R;
import ca.dorrolor.android.helpers.PermissionHelper;
import ca.dorrolor.android.helpers.UrlValidator;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView for the Dorrolor activity that also runs file downloads through DownloadManager. The lint
 * suppression covers enabling JavaScript in init.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DorrolorWebView extends WebView {

    /**
     * Set only when the context is a DorrolorAppActivity; every resource lookup, system service,
     * dialog and snackbar below goes through it.
     */
    private DorrolorAppActivity activity;
    /**
     * Latest snackbar stored by trackDownload or downloadFromUrl; openDownloadedFile dismisses it
     * before launching a viewer and then reuses it for the completion message.
     */
    private Snackbar snackbar;
    /**
     * Ids of enqueued downloads whose completion broadcast has not been handled yet; its size
     * decides when the receiver is registered and unregistered.
     */
    private ArrayList<Long> downloadIds;
    /**
     * URL of a failed page load, kept until reloadFailedUrl consumes it.
     */
    private String failingUrl;
    /**
     * Time in ms of the last accepted download request, shared by downloadFromUrl and the listener
     * so one throttle window covers both.
     */
    private Long lastDownloadTime;
    /**
     * Download id to whether the file was sent to the public Downloads folder; the receiver
     * removes the entry once it handles the completion.
     */
    private HashMap<Long, Boolean> publicDownloads;

    /**
     * Clearing failingUrl after the load makes this a one-shot reload; further calls do nothing
     * until setFailingUrl stores a new URL.
     */
    public void reloadFailedUrl() {
        if (failingUrl != null) {
            loadUrl(failingUrl);
            failingUrl = null;
        }
    }

    /**
     * A valid URL starts a download with an empty file name, so the request gets no title and a
     * public download takes its name from the URL. An invalid URL shows a snackbar whose info
     * action explains the refusal.
     */
    void downloadFromUrl(String url) {

        // check download rate
        long elapsed = System.currentTimeMillis() - lastDownloadTime;
        // Example: a call at 1000 ms after one accepted at 800 ms gives elapsed 200 and is ignored
        // without moving the timestamp; a call at 1100 ms gives 300 and passes.
        if (elapsed < 300) {
            return;
        }
        // The timestamp is set before validation, so a rejected URL also blocks the next request
        // for 300 ms.
        lastDownloadTime = System.currentTimeMillis();

        if (UrlValidator.isValidDownloadUrl(url)) {
            startDownload(url, "");
            return;
        }

        // Inform about illegal download URL
        snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), R.string.illegal_download_url, 8000);
        snackbar.setAction(R.string.info, this::showIllegalDownloadInfo);
        snackbar.show();

    }

    private void showIllegalDownloadInfo(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.illegal_download_info_title);
        builder.setMessage(R.string.illegal_download_info_desc);
        builder.setPositiveButton(R.string.okay, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW; when none does, the
     * ActivityNotFoundException is caught and a short toast is shown.
     */
    void openInBrowser(String url) {
        if (activity == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Could not launch page in browser", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A URL saved under "url" in the state takes precedence over the given one.
     */
    public void restoreUrl(String url, Bundle state) {
        String restoredUrl = null;
        if (state != null) {
            // getString returns null for a missing key, so a state without url falls through to
            // the given URL.
            restoredUrl = state.getString("url");
        }
        if (restoredUrl != null) {
            loadUrl(restoredUrl);
        } else {
            loadUrl(url);
        }
    }

    public void setFailingUrl(String failingUrl) {
        this.failingUrl = failingUrl;
    }


    /**
     * Setup only runs when the context is a DorrolorAppActivity. Otherwise activity, downloadIds,
     * publicDownloads and lastDownloadTime stay null.
     */
    public DorrolorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // In the layout editor there is no real activity, so all setup is skipped.
        if (isInEditMode()) {
            return;
        }

        // Cast context to DorrolorAppActivity
        if (context instanceof DorrolorAppActivity) {
            activity = (DorrolorAppActivity) context;

            publicDownloads = new HashMap<>();

            // Create the user agent string and set it (incl. device info)
            String userAgent = buildUserAgent();

            // The user agent comes from buildUserAgent, which needs activity assigned above;
            // settings are applied before any client is attached.
            final WebSettings settings = getSettings();
            settings.setUserAgentString(userAgent);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            Log.d("Dorrolor", "User Agent: " + settings.getUserAgentString());

            // custom chrome client
            setWebChromeClient(new DorrolorWebChromeClient(activity));

            // enable third-party cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

            // The page client receives both this view and the activity.
            setWebViewClient(new DorrolorWebViewClient(this, activity));
            // downloadListener and downloadReceiver are field initializers, which run after
            // super() returns but before this constructor body, so both are already assigned when
            // init runs.
            setDownloadListener(downloadListener);

            downloadIds = new ArrayList<>();
            // Starting at 0 makes elapsed huge, so the first request always passes the 300 ms
            // check.
            lastDownloadTime = 0L;
        }
    }

    /**
     * Fallback engine token used when the default user agent can't be parsed: the first of the two
     * probed packages that is installed gives its versionName with a label; if neither is found a
     * fixed placeholder is returned.
     */
    private String getWebviewVersion() {
        PackageManager pm = activity.getPackageManager();
        try {
            // Try Google Chrome webview first
            String pkgName = "com.android.chrome";
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            return "Chrome/" + info.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
            // fail silently, we want to keep looking
        }

        try {
            // Try Google webview
            String pkgName = "com.google.android.webview";
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            return "Android Browser/" + info.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        return "UnknownEngine/0.0";
    }

    /**
     * Combines the app's own versionName with the OS version, device and engine token parsed from
     * the platform's default user agent.
     */
    private String buildUserAgent() {
        // Fallback version
        if (activity == null) {
            return getSettings().getUserAgentString();
        }

        String appName = "Dorrolor";
        String appVersion;

        try {
            appVersion = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Dorrolor", e.getMessage());
            // A missing package record gives version 0.0 instead of an error.
            appVersion = "0.0";
        }
        String buildOs;
        String OsVersion;
        String device;
        String webviewVersion;

        // Get the AOSP user agent
        String aospUa = WebSettings.getDefaultUserAgent(activity);

        // Group 1 takes the Android version, group 2 everything between the optional semicolon and
        // Build, and group 3 the engine token up to the next whitespace. Example: "Linux; Android
        // 13; Model X Build/AB12; wv) ... Chrome/120.0 Mobile" gives 13, Model X and Chrome/120.0.
        Pattern pattern = Pattern.compile(
                "Android (\\d+(?:.\\d+)*);? (.*) Build.*(Chrome\\/\\S*)",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(aospUa);
        if (matcher.find()) {
            OsVersion = matcher.group(1);
            device = matcher.group(2);
            webviewVersion = matcher.group(3);
        } else {
            // When the default agent doesn't match, build constants and the package probe supply
            // the three values.
            OsVersion = Build.VERSION.RELEASE;
            device = Build.DEVICE;
            webviewVersion = getWebviewVersion();
        }
        // A null or empty base OS falls back to Linux.
        if (Build.VERSION.BASE_OS == null || Build.VERSION.BASE_OS.isEmpty()) {
            buildOs = "Linux";
        } else {
            buildOs = Build.VERSION.BASE_OS;
        }
        // Result shape is "Dorrolor/<appVersion> (Linux; Android <os>; <device>) <engine>".
        return String.format(
                "%s/%s (%s; %s; %s) %s",
                appName, appVersion,
                buildOs, "Android " + OsVersion,
                device,
                webviewVersion
        );
    }

    /**
     * WebView calls onDownloadStart for responses it hands off as downloads; the helpers let the
     * permission callback and the retry action call it again with the same arguments.
     */
    private final DownloadListener
            downloadListener = new DownloadListener() {
        // The view parameter only fits the snackbar action. Calling onDownloadStart again applies
        // the throttle and the permission check once more.
        private void retryDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength, View view) {
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }

        private void onStoragePermissionResult(String url, String userAgent, String contentDisposition,
                                               String mimetype, long contentLength, Map<String, Integer> permissions) {

            // The result map is keyed by permission name.
            Integer grantResult = permissions.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // When the permission is granted, the download restarts through onDownloadStart; any
            // other result offers a retry from a snackbar.
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            } else {
                Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), R.string.download_permission_denied, 8000);
                snackbar.setAction(R.string.retry, (view) -> {
                    retryDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength, view);
                });
                snackbar.show();
            }
        }

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                    String mimetype, final long contentLength) {
            // Make sure we have permission to write to
            // external storage

            // check download rate
            long elapsed = System.currentTimeMillis() - lastDownloadTime;
            if (elapsed < 300) {
                return;
            }
            // Set before the permission check, so a request that triggers a permission prompt also
            // counts toward the throttle.
            lastDownloadTime = System.currentTimeMillis();

            boolean canWriteToStorage = PermissionHelper
                    .hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!canWriteToStorage) {
                // Returns at once; the callback keeps the original download arguments so the
                // download can continue after the user answers.
                PermissionHelper.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        (permissions) -> {
                            onStoragePermissionResult(url, userAgent, contentDisposition, mimetype, contentLength, permissions);
                        }
                );
                return;
            }

            // determine file name
            Pattern pattern = Pattern.compile("filename=\"(.*?)\"");
            Matcher matcher = pattern.matcher(contentDisposition);
            String fileName = matcher.find() ? baseName(matcher.group(1)) : "";

            // start download
            startDownload(url, fileName);
        }

    };

    private void startDownload(final String url, String fileName) {
        // check if right of public downloads exists
        Uri uri = Uri.parse(url);
        boolean isPublicDownload = false;
        // Only a download query parameter equal to exactly true, as in ?download=true, sends the
        // file to the public Downloads folder; any other value, or none, keeps the manager's
        // default location.
        String publicDownload = uri.getQueryParameter("download");
        if (publicDownload != null && publicDownload.equals("true")) {
            isPublicDownload = true;
        }

        // register download
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String cookies = CookieManager.getInstance().getCookie(url);
        request.setDescription(activity.getString(R.string.download_desc));
        // Sends the cookies stored for this URL, so the request carries the same session as the
        // page.
        request.addRequestHeader("cookie", cookies);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        // An empty or null name leaves the notification title to DownloadManager.
        if (fileName != null && !fileName.isEmpty()) {
            request.setTitle(fileName);
        }

        // In case of public download location; without a file name, one is guessed from the URL
        if (isPublicDownload) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    fileName == null || fileName.isEmpty() ? URLUtil.guessFileName(url, null, null) : fileName);
        }

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A missing service is logged and offered as a retry, which runs this method again with
        // the same URL and name.
        if (manager == null) {
            ErrorLogger.error("Error obtaining DownloadManager");
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), R.string.download_error, 8000);
            snackbar.setAction(R.string.retry, view -> retryDownload(url, fileName, view));
            snackbar.show();
            return;
        }

        // The returned id ties this request to its completion broadcast: trackDownload waits for
        // it and publicDownloads records where the file went.
        long downloadId = manager.enqueue(request);
        trackDownload(downloadId);
        publicDownloads.put(downloadId, isPublicDownload);
    }

    /**
     * Called only for successful downloads. Builds an ACTION_VIEW intent from the manager's URI
     * and mime type. Private downloads are opened at once. Both public downloads and private ones
     * whose viewer launched end with a completion snackbar that has an Open action.
     */
    private void openDownloadedFile(
            Context context, DownloadManager manager,
            long downloadId, boolean isPublicDownload
    ) {

        String fileName;
        Uri uri = manager.getUriForDownloadedFile(downloadId);
        // Takes the provider's display name, or else the last path segment.
        fileName = getFileName(uri);
        // A URI without a path ends here with no message.
        if (uri.getPath() == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimetype = manager.getMimeTypeForDownloadedFile(downloadId);
        intent.setDataAndType(uri, mimetype);
        // The read grant lets the receiving app open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // immediately launch the associated app, unless the download went to the public download folder
        if (!isPublicDownload) {
            try {
                // The progress snackbar is dismissed before the viewer starts. If no app handles
                // the type, a new snackbar names the file and offers a dialog, and the method
                // returns without the completion message.
                snackbar.dismiss();
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String text = String.format(context.getString(R.string.download_no_default_app), fileName);
                Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), text, 8000);
                snackbar.setText(text);
                snackbar.setAction(R.string.info, view -> {
                    // open explanation dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.no_default_app_title);
                    builder.setMessage(R.string.no_default_app_details);
                    builder.setPositiveButton(R.string.okay, (dialog, which) -> dialog.dismiss());
                    builder.show();
                });
                snackbar.show();
                return;
            }
        }

        // notify that download is complete
        String text = String.format(context.getString(R.string.download_complete), fileName);
        // Reuses the progress snackbar for the completion text; Open tries the same intent again
        // through launchDownloadedFile.
        Snackbar snackbar = this.snackbar;
        snackbar.setText(text);
        snackbar.setAction(R.string.open, (view) -> {
            launchDownloadedFile(context, intent, fileName, view);
        });
        snackbar.show();

    }

    /**
     * Each new download replaces the stored snackbar. Its status action opens the system downloads
     * list.
     */
    private void trackDownload(long downloadId) {
        downloadIds.add(downloadId);
        // Registered once while downloads are pending; unregistered when the last one completes.
        if (downloadIds.size() == 1) {
            activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // Example: with two pending ids the plural text is shown.
        int desc = downloadIds.size() > 1 ? R.string.download_desc_multiple : R.string.download_desc;
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), desc, 8000);
        snackbar.setAction(R.string.status, this::openDownloads);
        this.snackbar = snackbar;
        snackbar.show();
    }

    /**
     * Handles completion broadcasts while registered and ignores any id not found in downloadIds.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadId == -1 || !downloadIds.contains(downloadId)) {
                // no download listen for this download
                return;
            }

            // downloadId is a primitive long, so it is boxed to Long and this removes by value,
            // not by index.
            downloadIds.remove(downloadId);
            // Unregistering when the list is empty pairs with registering at size 1 in
            // trackDownload.
            if (downloadIds.isEmpty()) {
                activity.unregisterReceiver(this);
            }
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                ErrorLogger.error("Error obtaining DownloadManager");
                Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), R.string.system_error, 8000);
                snackbar.show();
                return;
            }

            // get download info from manager
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // try-with-resources closes the cursor; any exception from the query or a column
            // lookup shows the generic error.
            try (Cursor cursor = manager.query(query)) {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    // check if public download
                    Boolean isPublicDownload = publicDownloads.get(downloadId);
                    if (isPublicDownload == null) {
                        isPublicDownload = false;
                    }
                    publicDownloads.remove(downloadId);

                    // Statuses other than successful or failed show nothing.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        openDownloadedFile(context, manager, downloadId, isPublicDownload);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // get error reason
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        showDownloadError(reason);
                    }
                }
            } catch (Exception e) {
                // -1 matches no reason case, so the generic message is used.
                showDownloadError(-1);
            }
        }
    };

    /**
     * The view parameter only fits the snackbar action; this calls startDownload again directly,
     * without the throttle or permission check.
     */
    private void retryDownload(String url, String fileName, View view) {
        startDownload(url, fileName);
    }

    private void openDownloads(View view) {
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // NEW_TASK starts the system downloads list in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Runs when Open is tapped on the completion snackbar; on failure it shows the same no-app
     * snackbar and dialog as openDownloadedFile.
     */
    private void launchDownloadedFile(Context context, Intent intent, String fileName, View view) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String text = String.format(context.getString(R.string.download_no_default_app), fileName);
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), text, 8000);
            snackbar.setText(text);
            snackbar.setAction(R.string.info, (infoButton) -> {
                // open explanation dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.no_default_app_title);
                builder.setMessage(R.string.no_default_app_details);
                builder.setPositiveButton(R.string.okay, (dialog, which) -> dialog.dismiss());
                builder.show();
            });
            snackbar.show();
        }
    }

    /**
     * Maps COLUMN_REASON codes to messages: three HTTP-related codes share one text, three codes
     * have their own, and all others, including -1 from the receiver's catch, get the generic
     * text.
     */
    private void showDownloadError(int reason) {
        int resId;
        switch (reason) {
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
            case DownloadManager.ERROR_CANNOT_RESUME:
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                resId = R.string.download_error_http;
                break;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                resId = R.string.download_error_device_not_found;
                break;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                resId = R.string.download_error_file_exists;
                break;
            case DownloadManager.ERROR_FILE_ERROR:
                resId = R.string.download_error_file_error;
                break;
            default:
                resId = R.string.download_error_generic;
                break;
        }

        String msg = activity.getString(resId);
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), msg, 8000);
        snackbar.setText(msg);
        snackbar.show();
    }

    /**
     * For content URIs, reads the DISPLAY_NAME column. Otherwise, or when the query gives no row
     * or a null name, takes the text after the last slash of the path. Example:
     * /storage/Download/a.pdf gives a.pdf. A path without a slash is returned whole, and a null
     * path returns null.
     */
    private String getFileName(Uri uri) {
        String fileName = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (fileName == null) {
            fileName = uri.getPath();
            if (fileName != null) {
                int cut = fileName.lastIndexOf('/');
                if (cut != -1) {
                    fileName = fileName.substring(cut + 1);
                }
            }
        }
        return fileName;
    }

    private static String baseName(String name) {
        // Cuts at the last separator of either kind; with neither, cut is -1 and the whole name is
        // kept. Example: ..\x\y.txt gives y.txt.
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(cut + 1);
        // A bare dot name becomes empty. Example: a/.. leaves .. after the cut, which gives "".
        return base.equals(".") || base.equals("..") ? "" : base;
    }
}
