/*
 * Passes every file chooser request from the page to the activity and ignores the chooser params.
 */
package ca.dorrolor.android.webkit;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ca.dorrolor.android.DorrolorAppActivity;

/**
 * Hands the page's file chooser to the activity.
 */
public class DorrolorWebChromeClient extends WebChromeClient {
    private final DorrolorAppActivity activity;

    public DorrolorWebChromeClient(DorrolorAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        activity.openFileChooser(filePathCallback);
        // Returning true tells WebView that filePathCallback will be called; the activity takes on
        // that duty, even when nothing is picked.
        return true;
    }
}
