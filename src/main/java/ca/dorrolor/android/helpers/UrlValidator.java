/*
 * Accepts a download link only when it is absolute https with a non-empty host.
 */
package ca.dorrolor.android.helpers;

import android.net.Uri;

/**
 * Checks the URLs that the web page asks the app to download.
 */
public final class UrlValidator {
    private UrlValidator() {
    }

    /**
     * True for an absolute https URL with a host.
     */
    public static boolean isValidDownloadUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The scheme matches case-insensitively. A relative string has no scheme and fails, and so
        // does https with an empty authority.
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null && !host.isEmpty();
    }
}
