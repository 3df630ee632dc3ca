package bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Immutable options; tag and url may be null.
 */
public final class NotificationOptions {
    private final boolean persistent;
    private final String tag;
    private final String url;

    public NotificationOptions(boolean persistent, String tag, String url) {
        this.persistent = persistent;
        this.tag = tag;
        this.url = url;
    }

    // Bits 2 and 4 of the mask replace tag and url with null.
    public NotificationOptions(boolean persistent, String tag, String url, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 is ignored, so persistent always passes through. For example, mask 6 nulls
        // both tag and url.
        this(persistent, (mask & 2) != 0 ? null : tag, (mask & 4) != 0 ? null : url);
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getTag() {
        return this.tag;
    }

    public final boolean isPersistent() {
        return this.persistent;
    }
}
