package bridge;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable notification content. Icon and color are stored as given, with no range check, while
 * title and body pass through Intrinsics.checkNotNullParameter first.
 */
public final class NotificationMessage {
    private final String body;
    private final int color;
    private final int icon;
    private final String title;

    public NotificationMessage(int color, int icon, String title, String body) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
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
