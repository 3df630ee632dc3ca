/*
 * Takes the custom view type rather than the callback's WebView argument so it can store the
 * failing URL, while the activity makes every visible change.
 */
package ca.dorrolor.android.webkit;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ca.dorrolor.android.DorrolorAppActivity;

/**
 * A finished page hides the splash and sets the status bar for its URL; a main-frame load error
 * shows the error layout, and Retry reloads the failing URL.
 */
public class DorrolorWebViewClient extends WebViewClient {
    private final DorrolorWebView webView;
    private final DorrolorAppActivity activity;

    public DorrolorWebViewClient(DorrolorWebView webView, DorrolorAppActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setSplashVisible(false, true);
        activity.updateStatusBarForUrl(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors for subresources such as images or scripts leave the page shown; only a failed
        // main document switches to the error layout.
        if (request.isForMainFrame()) {
            // Stored first, so Retry reloads the URL of this failure rather than the view's
            // current one.
            webView.setFailingUrl(request.getUrl().toString());
            activity.showConnectionError(String.valueOf(error.getDescription()));
            activity.showErrorLayout(true);
        }
    }
}
