/*
 * Holds three values fixed at construction: a persistent flag plus tag and url strings. None is
 * null-checked, so tag and url may be null.
 */
package bridge;

public final class NotificationOptions {
    private final boolean persistent;
    private final String tag;
    private final String url;

    public NotificationOptions(boolean persistent, String tag, String url) {
        this.persistent = persistent;
        this.tag = tag;
        this.url = url;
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
