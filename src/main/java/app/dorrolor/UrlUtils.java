package app.dorrolor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class UrlUtils {
    public static final String getHost(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        final String[] parts = StringsKt.split(url, new String[]{"/"}, false, 0).toArray(new String[0]);
        // User info before an '@' is not part of the host.
        return parts.length > 2 ? parts[2].substring(parts[2].lastIndexOf('@') + 1) : "";
    }
}
