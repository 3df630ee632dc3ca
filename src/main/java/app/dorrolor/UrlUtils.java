package app.dorrolor;

import ma.m_2;

import u7.r_2;

public abstract class UrlUtils {
    public static final String getHost(String url) {
        r_2.e(url, "url");

        final String[] parts = (String[]) m_2.u0(url, new String[]{"/"}, false, 0, 6, null).toArray(new String[0]);
        // User info before an '@' is not part of the host.
        return parts.length > 2 ? parts[2].substring(parts[2].lastIndexOf('@') + 1) : "";
    }
}
