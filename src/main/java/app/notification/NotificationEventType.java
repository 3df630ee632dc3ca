package app.notification;

public enum NotificationEventType {
    PROVIDER_JOINED("PROVIDER_JOINED", 1),
    PROVIDER_MESSAGED("PROVIDER_MESSAGED", 2);

    private final int code;
    private final String typeName;
    NotificationEventType(String name, int code) {
        this.typeName = name;
        this.code = code;
    }

    /**
     * The code is also used as the posted notification id, so codes should stay unique across
     * constants.
     */
    public final int getCode() { return this.code; }
}
