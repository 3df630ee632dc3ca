/*
 * Hosts the app's web content in a full-screen WebView behind a splash screen and decides which
 * page to open first. A launch or new intent may supply a URL, and only one on the app's own host
 * is accepted; otherwise the start page comes from a resource. As pages load, other code calls
 * back into this activity to hide the splash, show or hide the error layout, and recolor the
 * status bar. The activity also serves the WebView's file uploads: `openFileChooser` stores a
 * callback and starts a chooser, and `onActivityResult` later answers it. Page navigation, the
 * back key and the saved URL are forwarded to the WebView across the lifecycle.
 */
package ca.dorrolor.android;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import ca.dorrolor.android.helpers.PermissionHelper;
import ca.dorrolor.android.webkit.DorrolorWebView;
import ca.dorrolor.android.webkit.JavascriptBridge;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DorrolorAppActivity extends AppCompatActivity {

    private static final String TAG = "Dorrolor";

    private static final int FILE_CHOOSER_RESULT_CODE = 100;

    private DorrolorWebView webView;
    private boolean splashVisible = true;
    private RelativeLayout splashView;
    /**
     * Holds the WebView's pending upload request; at most one is kept, and it must be answered
     * exactly once and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;                      //Upload file callback
    /**
     * "file:" URI string of the temp photo created for the most recent camera option;
     * `onActivityResult` returns it when the camera gives back no data.
     */
    private String cameraPhotoPath; //File path
    /**
     * Last URL sent to the WebView from an intent, so a repeated intent for the same page does not
     * reload it.
     */
    private String currentUrl;

    /**
     * Use to display (or hide) Views with a fading animation
     * @param fadeValue either 0 or 1
     */
    private void fadeView(final View view, final float fadeValueFrom, final float fadeValue) {
        // When showing, the view is made visible at the starting alpha before animating; otherwise
        // a GONE view would fade in unseen.
        if (fadeValue > 0) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(fadeValueFrom);
        }

        int mediumAnimTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        view.animate()
            .alpha(fadeValue)
            .setDuration(mediumAnimTime)
            .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a fade to exactly 0 removes the view from layout at the end; any other
                // target leaves it visible.
                if (fadeValue == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Animates the Status Bar from a color to another
     */
    private void animateStatusBarColor(int colorA, int colorB) {

        // The animated 0..1 value itself is unused; each frame, `updateStatusBarColor` reads the
        // animator's fraction instead.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.addUpdateListener(valueAnimator -> {
            updateStatusBarColor(colorA, colorB, valueAnimator);
        });
        anim.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime)).start();
    }

    /**
     * Blend two colors according to a specific ratio value
     * @param colorA Color A
     * @param colorB color B
     * @param ratio Ratio 0-1
     * @return  Blended Color
     */
    private int blendColors(int colorA, int colorB, float ratio) {
        // Linear interpolation per channel; for example, ratio 0.25 with red A 200 and red B 0
        // gives 0 * 0.25 + 200 * 0.75 = 150.
        final float inverseRatio = 1f - ratio;


        float r = Color.red(colorB) * ratio + Color.red(colorA) * inverseRatio;
        float g = Color.green(colorB) * ratio + Color.green(colorA) * inverseRatio;
        float b = Color.blue(colorB) * ratio + Color.blue(colorA) * inverseRatio;

        // Channels are truncated by the cast, and the result is always opaque because the alpha of
        // both inputs is dropped.
        return Color.rgb((int)r, (int)g, (int)b);
    }


    /**
     * Only reads the flag; nothing here sets it, so the intro opens on every call until other code
     * stores true.
     */
    private void showIntroIfFirstRun() {
        SharedPreferences sp = getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE);
        boolean introViewed = sp.getBoolean("viewedWarmWelcome", false);

        if (!introViewed) {
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(
                        this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            Intent introIntent = new Intent(this, IntroActivity.class);
            startActivity(introIntent, bundle);
        }
    }

    private String getStartUrl() {
        // A URL accepted from the intent takes priority; otherwise the page from the app_url
        // resource is used.
        String urlFromIntent = getIntentUrl();

        if (urlFromIntent != null) {
            return urlFromIntent;
        }

        return getResources().getString(R.string.app_url);
    }

    private String getIntentUrl() {

        Uri intentUri = getIntent().getData();
        // Only pages of the app's own host are loaded, as they reach the JavaScript bridge.
        String appHost = Uri.parse(getString(R.string.app_url)).getHost();

        if (intentUri != null) {
            if (intentUri.getScheme() != null && intentUri.getScheme().equals("https")) {
                // A plain https link is accepted only when its host equals the app_url host; any
                // other host gives null.
                return appHost.equals(intentUri.getHost()) ? intentUri.toString() : null;
            } else if (intentUri.getScheme() != null && intentUri.getScheme().equals(getString(R.string.app_schema))) {

                // With the app's own scheme, the target page is carried in the appMode query
                // parameter and must itself be https on the app host.
                String value = intentUri.getQueryParameter("appMode");

                try {
                    URL startUrl = new URL(value);
                    return startUrl.getProtocol().equals("https") && appHost.equals(startUrl.getHost())
                            ? startUrl.toString() : null;

                } catch (MalformedURLException e) {
                    // A value that fails to parse is logged and falls through to return null.
                    Log.e(TAG, "Cannot open url");
                }
            }
        }
        return null;
    }

    private void updateStatusBarColor(int colorA, int colorB, ValueAnimator valueAnimator) {
        // Fraction should range from 0 to 1 inclusively.
        // It's the fraction of this frame within the total time.

        float fraction = valueAnimator.getAnimatedFraction();
        // Fraction 0 gives colorA and 1 gives colorB, so the animation ends exactly on the target
        // color.
        int blendedColor = blendColors(colorA, colorB, fraction);
        getWindow().setStatusBarColor(blendedColor);
    }

    private void onRetryClicked(View v) {
        // Reloads first, then shows the WebView again; if the reload fails, later callbacks can
        // show the error layout again.
        webView.reloadFailedUrl();
        showErrorLayout(false);
    }

    public void updateStatusBarForUrl(String url) {
        boolean isLoginPage = url.matches("^https://.{0,3}id.*");

        // Revert back to status bar color (and text color) if leaving login area
        int colorRes = isLoginPage ? R.color.background : R.color.colorPrimary;
        int newColor = getResources().getColor(colorRes);

        // Animates only on a real color change, so repeated calls for pages in the same area do
        // nothing.
        if (getWindow().getStatusBarColor() != newColor) {
            animateStatusBarColor(getWindow().getStatusBarColor(), newColor);
            // The light status bar flag gives dark icons over the login background;
            // SYSTEM_UI_FLAG_VISIBLE clears it again.
            getWindow().getDecorView().setSystemUiVisibility(
                    isLoginPage ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public boolean isSplashVisible() {
        return splashVisible;
    }

    /**
     * openFileChooser method
     *
     * @param callback Callback receiving the chosen files
     */
    public void openFileChooser(ValueCallback<Uri[]> callback) {
        // Callback used to send a selected file back to the WebView.
        //Save the callback for processing the result
        if(filePathCallback != null){
            // A still-pending request is answered with null first, so the earlier upload does not
            // wait forever.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera option is offered only when some app can take the picture.
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // The temp photo file is created only when both storage and camera permission are
            // granted; otherwise the camera option is dropped.
            if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {

                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CANADA)
                            .format(new Date());
                    String imageFileName = "DORROLOR_" +
                            timeStamp + "_";
                    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Creates a uniquely named JPEG in the public Pictures directory, named by the
                    // timestamp prefix.
                    photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);

                    //Add path to the intent
                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Unable to create Image File", ex);
                }
            }

            if (photoFile != null) {
                cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }


        // File picking for any openable content is always offered; the camera, when available, is
        // added as an extra choice in the same chooser.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // The answer arrives in `onActivityResult` under this request code.
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Show/Hide the splash screen either instantaneously or animating the visibility depending on the
     * "animate" arg.
     * @param visible True to show, False to hide
     * @param animate True to execute a nice animation, False for instant visibility change.
     */
    public void setSplashVisible(boolean visible, boolean animate) {
        // Does nothing when the splash is already in the requested state, so repeated calls cannot
        // restart an animation.
        if ((visible != splashVisible)) {
            splashVisible = visible;
            if (visible) {
                if (animate) {
                    fadeView(splashView, 0, 1);
                } else {
                    splashView.setVisibility(View.VISIBLE);
                    // Alpha is reset because an earlier fade-out leaves it at 0.
                    splashView.setAlpha(1);
                }
            } else {
                if (animate) {
                    fadeView(splashView, 1, 0);
                } else {
                    // An instant hide leaves alpha unchanged; only visibility matters because
                    // showing again resets alpha.
                    splashView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showErrorLayout(boolean show) {
        View errorLayout = findViewById(R.id.errorLayout);

        if (show) {
            // The WebView and the error layout are always toggled together, so exactly one of them
            // is visible.
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void showConnectionError(String errorMessage) {
        TextView connectionError = findViewById(R.id.connectionErrorDetail);
        connectionError.setText(errorMessage);
    }

    /**
     * Used to process upload file
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the file chooser are handled; any other request code falls through to
        // the superclass alone.
        if(requestCode == FILE_CHOOSER_RESULT_CODE){
            Uri[] results = null;

            //Check if response is positive
            if(resultCode == Activity.RESULT_OK){
                // A result with no data URI is taken as a camera capture, which writes to the
                // stored photo path instead of returning data.
                if((null == data)||(null == data.getData())){ //Capture Photo if no image available
                    if(cameraPhotoPath != null){
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if(dataString != null){
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // A cancelled or empty result sends null, which tells the WebView that no file was
            // chosen; the callback is then cleared for the next request.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before `super.onCreate` so it applies when the layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // Error reporting starts before the content view and the WebView are set up.
        Sentry.init(options -> options.setDsn(getString(R.string.sentry_dsn)));
        setContentView(R.layout.activity_main);

        // Hook up variables
        splashView = findViewById(R.id.splash);

        webView = findViewById(R.id.dorrolorWebView);
        showIntroIfFirstRun();

        currentUrl = getStartUrl();

        // The saved bundle is passed along so the WebView can decide between the start URL and the
        // restored state.
        webView.restoreUrl(currentUrl, savedInstanceState);

        // Pages can call the bridge from JavaScript under the name AndroidBridge.
        webView.addJavascriptInterface(new JavascriptBridge(webView), "AndroidBridge");

        final Button btnRetry = findViewById(R.id.retryButton);
        btnRetry.setOnClickListener(this::onRetryClicked);

        final TextView issuesLinks = findViewById(R.id.issues_links);
        // Makes links in the issues text clickable.
        issuesLinks.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first; only when there is none does the default
        // behaviour close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
            // Handle navigation to previous page on history
            webView.goBack();
            return true;
        }

       return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent (Intent intent) {
        // The new intent is stored first, because `getStartUrl` and `getIntentUrl` read it through
        // `getIntent`.
        setIntent(intent);

        showIntroIfFirstRun();
        String uri = getStartUrl();

        Map<String, String> data = new HashMap<>();
        data.put("url", uri);
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setLevel(SentryLevel.INFO);
        breadcrumb.setCategory("init");
        breadcrumb.setMessage("Launching by intent");
        data.forEach(breadcrumb::setData);
        // Records the start URL for this intent as an informational breadcrumb attached to later
        // error reports.
        Sentry.addBreadcrumb(breadcrumb);


        // Loads only when the intent itself gave an accepted URL that differs from the current
        // one; the fallback start page never replaces what is open.
        if (webView != null && getIntentUrl() != null) {
            if (!uri.equals(currentUrl)) {
                currentUrl = uri;
                // The splash appears instantly to cover the page switch until load callbacks hide
                // it.
                setSplashVisible(true, false);
                webView.loadUrl(uri);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            // Pauses the WebView together with the activity; `onResume` resumes it.
            webView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("url")) {
            // Reloads the URL stored under "url" by `onSaveInstanceState`.
            webView.loadUrl(savedInstanceState.getString("url"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (webView != null) {
            // Stores the page currently shown so it can be reloaded after recreation.
            outState.putString("url", webView.getUrl());
        }

        super.onSaveInstanceState(outState);
    }
}
