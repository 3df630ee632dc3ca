/*
 * Decides whether an incoming Uri may be opened and records the host it points to. resolve takes a
 * "dorrolor" link's appMode query parameter as the URL, or takes an https link as it is. It then
 * checks that URL against the allowed list, using StartsWithMatcher for the prefix and
 * UrlUtils.getHost for the host. The outcome and the environment come back in a
 * NotificationOptions. Resolving a URL also replaces the stored environment, which changes equals
 * and hashCode.
 */
package app.dorrolor;

import android.net.Uri;
import android.util.Log;

import bridge.NotificationOptions;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EnvironmentHandler {
    private String environment;
    private String appSchema;
    /**
     * Entries are cast to String when matched, so every element must be a String.
     */
    private List allowedList;

    public EnvironmentHandler(String environment, String appSchema, List allowedList) {
        Intrinsics.checkNotNullParameter(environment, "environment");
        Intrinsics.checkNotNullParameter(appSchema, "appSchema");
        Intrinsics.checkNotNullParameter(allowedList, "allowedList");
        this.environment = environment;
        this.appSchema = appSchema;
        this.allowedList = allowedList;
    }

    private static final boolean matchesFilter(Function1 filter, Object entry) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        return ((Boolean) filter.invoke(entry)).booleanValue();
    }

    private static boolean hasSameHost(String url, Object entry) {
        final String entryHost = UrlUtils.getHost((String) entry);
        if (entryHost.isEmpty()) {
            return true;
        }
        final String urlHost = UrlUtils.getHost(url);
        return urlHost.equals(entryHost) || urlHost.startsWith(entryHost + ":");
    }

    public final String getEnvironment() {
        return this.environment;
    }

    public final NotificationOptions resolve(Uri uri) {
        String resolvedAndroidUrl;
        if (uri == null) {
            // A missing Uri yields success with no URL and no environment.
            return new NotificationOptions(true, null, null);
        }

        boolean success = false;

        if (Intrinsics.areEqual(uri.getScheme(), "dorrolor")) {
            // A malformed parameter ends in the catch below, which leaves no URL and so no
            // success.
            final String param = uri.getQueryParameter("appMode");

            try {
                resolvedAndroidUrl = new URL(param).toString();
            } catch (MalformedURLException e) {

                Log.e("Dorrolor", "Cannot open url");
                resolvedAndroidUrl = null;
            }
        } else if (Intrinsics.areEqual(uri.getScheme(), "https")) {
            resolvedAndroidUrl = uri.toString();
        } else {
            resolvedAndroidUrl = null;
        }

        if (resolvedAndroidUrl != null) {
            // Allowed when the resolved URL starts with one of the allowed entries on the same host
            final String candidateUrl = resolvedAndroidUrl;
            final Function1 matcher = new StartsWithMatcher(candidateUrl);
            success = this.allowedList.stream().anyMatch(o -> matchesFilter(matcher, o) && hasSameHost(candidateUrl, o));

            // The environment follows the last resolved URL whether or not that URL was allowed.
            final String host = UrlUtils.getHost(resolvedAndroidUrl);
            if (!Intrinsics.areEqual(this.environment, host)) {
                this.environment = host;
            }
        }


        return new NotificationOptions(success, resolvedAndroidUrl, this.environment);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EnvironmentHandler)) {
            return false;
        } else {
            final EnvironmentHandler otherHandler = (EnvironmentHandler) other;
            if (!Intrinsics.areEqual(this.environment, otherHandler.environment)) {
                return false;
            } else if (!Intrinsics.areEqual(this.appSchema, otherHandler.appSchema)) {
                return false;
            } else if (!Intrinsics.areEqual(this.allowedList, otherHandler.allowedList)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.environment.hashCode();
        result = result * 31 + this.appSchema.hashCode();
        result = result * 31 + this.allowedList.hashCode();
        return result;
    }

    public String toString() {
        return "EnvironmentHandler(environment=" + this.environment + ", appSchema=" + this.appSchema + ", allowedList=" + this.allowedList + ")";
    }
}
