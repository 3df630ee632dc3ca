package bridge;

import u7.r_2;

/**
 * Immutable notification content. Icon and color are stored as given, with no range check, while
 * title and body pass through r_2.e first.
 */
public final class NotificationMessage {
    private final String body;
    private final int color;
    private final int icon;
    private final String title;

    public NotificationMessage(int color, int icon, String title, String body) {
        r_2.e(title, "title");
        r_2.e(body, "body");
        this.icon = icon;
        this.color = color;
        this.title = title;
        this.body = body;
    }

    public final String getBody() {
        return this.body;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getColor() {
        return this.color;
    }

    public final String getTitle() {
        return this.title;
    }
}
