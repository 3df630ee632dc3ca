/*
 * Exposes two page-callable methods that forward a link to the custom WebView without checking it
 * here.
 */
package ca.dorrolor.android.webkit;

import android.webkit.JavascriptInterface;

/**
 * The calls that the web page makes on "AndroidBridge". JavaScript calls arrive on a background
 * thread, so each is run on the view's thread.
 */
public final class JavascriptBridge {
    private final DorrolorWebView webView;

    public JavascriptBridge(DorrolorWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void downloadFromUrl(String url) {
        // post returns at once, so the page's call completes before the download starts.
        webView.post(() -> webView.downloadFromUrl(url));
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        webView.post(() -> webView.openInBrowser(url));
    }
}
