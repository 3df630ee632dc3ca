/*
 * Gives each notification event a fixed integer code, which is used as the notification id.
 */
package app.notification;

public enum NotificationEventType {
    PROVIDER_JOINED(1),
    PROVIDER_MESSAGED(2);

    private final int code;
    NotificationEventType(int code) {
        this.code = code;
    }

    public final int getCode() { return this.code; }
}
