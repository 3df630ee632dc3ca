/*
 * Defines a message with no fields as a single shared instance. Its serializer is an
 * ObjectSerializer named "fcm-token-web-request" with a "type" discriminator, built lazily on the
 * first serializer() call.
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

public final class FcmTokenWebRequest extends BridgeMessage {
    /**
     * The private constructor leaves this as the only instance.
     */
    public static final FcmTokenWebRequest INSTANCE = new FcmTokenWebRequest();
    /**
     * In PUBLICATION mode, concurrent first calls may each build a serializer, but all callers get
     * the one value that was stored.
     */
    private static final Lazy<KSerializer<FcmTokenWebRequest>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LazySerializerHolder.INSTANCE);

    private FcmTokenWebRequest() {
        super(null);
    }

    private final KSerializer<FcmTokenWebRequest> lazySerializer() {
        return serializerLazy.getValue();
    }

    public final KSerializer<FcmTokenWebRequest> serializer() {
        return lazySerializer();
    }

    static final class LazySerializerHolder extends Lambda<KSerializer<FcmTokenWebRequest>> implements Function0<KSerializer<FcmTokenWebRequest>> {
        public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();

        LazySerializerHolder() {
            super(0);
        }

        @Override
        public final KSerializer<FcmTokenWebRequest> invoke() {
            // Decoding through this serializer yields INSTANCE.
            return new ObjectSerializer<>("fcm-token-web-request", FcmTokenWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")});
        }
    }
}
