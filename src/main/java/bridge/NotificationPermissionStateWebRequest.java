/*
 * Defines a field-less message as one shared instance, serialized by an ObjectSerializer named
 * "notification-permission-state-web-request" that carries the "type" discriminator. The
 * serializer is created on the first serializer() call and reused afterwards.
 */
package bridge;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class NotificationPermissionStateWebRequest extends BridgeMessage {
    /**
     * The constructor is private, so this is the only instance, and decoding returns it.
     */
    public static final NotificationPermissionStateWebRequest INSTANCE = new NotificationPermissionStateWebRequest();
    /**
     * PUBLICATION mode may run the holder on several threads at once during the first access, yet
     * all callers receive the one value stored first.
     */
    private static final Lazy<KSerializer<NotificationPermissionStateWebRequest>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LazySerializerHolder.INSTANCE);

    private NotificationPermissionStateWebRequest() {
        super(null);
    }

    private final KSerializer<NotificationPermissionStateWebRequest> lazySerializer() {
        return serializerLazy.getValue();
    }

    public final KSerializer<NotificationPermissionStateWebRequest> serializer() {
        return lazySerializer();
    }

    static final class LazySerializerHolder extends Lambda<KSerializer<NotificationPermissionStateWebRequest>> implements Function0<KSerializer<NotificationPermissionStateWebRequest>> {
        public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();

        LazySerializerHolder() {
            super(0);
        }

        @Override
        public final KSerializer<NotificationPermissionStateWebRequest> invoke() {
            return new ObjectSerializer<>("notification-permission-state-web-request", NotificationPermissionStateWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")});
        }
    }
}
