/*
 * Defines the common base for a closed set of four message types and builds one polymorphic
 * serializer for them. Companion.serializer() reads a shared lazy value. The holder for that value
 * creates a SealedClassSerializer on first use, pairs each subclass with its serializer and tags
 * every variant with a "type" discriminator. ClassDiscriminator lets the code pass the
 * JsonClassDiscriminator annotation as an ordinary object into those serializers and descriptors.
 * Subclasses reach the base through constructors that take a marker argument, because the
 * no-argument constructor is private.
 */
package bridge;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.json.JsonClassDiscriminator;

public abstract class BridgeMessage {
    /**
     * PUBLICATION mode lets concurrent first readers each run the holder, but every caller gets
     * the single value that was stored first. Nothing is built until serializer() is first called.
     */
    private static final Lazy<KSerializer<BridgeMessage>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LazySerializerHolder.INSTANCE);
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final KSerializer<BridgeMessage> findSerializer() {
            return getSerializerLazy().getValue();
        }

        /**
         * Returns the same sealed serializer on every call after the first, because it reads the
         * shared lazy value.
         */
        public final KSerializer<BridgeMessage> serializer() {
            return findSerializer();
        }

        /**
         * Implements the annotation interface as a plain object, so the discriminator key can be
         * handed to ObjectSerializer and pushClassAnnotation as an Annotation instance.
         */
        public static final class ClassDiscriminator implements JsonClassDiscriminator {
            private final String discriminatorValue;

            public ClassDiscriminator(String discriminator) {
                Intrinsics.checkNotNullParameter(discriminator, "discriminator");
                this.discriminatorValue = discriminator;
            }

            @Override
            public final Class<? extends Annotation> annotationType() {
                return JsonClassDiscriminator.class;
            }

            @Override
            public final String discriminator() {
                return this.discriminatorValue;
            }

            /**
             * Any JsonClassDiscriminator with the same discriminator is equal. hashCode depends on the
             * discriminator alone, so the two stay consistent.
             */
            @Override
            public final boolean equals(Object other) {
                if (!(other instanceof JsonClassDiscriminator)) {
                    return false;
                }
                if (!Intrinsics.areEqual(discriminator(), ((JsonClassDiscriminator) other).discriminator())) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return this.discriminatorValue.hashCode() ^ 0x2a300764;
            }

            @Override
            public final String toString() {
                // Follows the printed form of the annotation. For example, discriminator "type"
                // gives a string ending in "(discriminator=type)".
                return "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=" + this.discriminatorValue + ")";
            }
        }
    }

    /**
     * Private, so code outside the class builds instances only through the marker constructors
     * below.
     */
    private BridgeMessage() {
    }

    // Used by the generated deserializers of the subclasses.
    public BridgeMessage(int seen, SerializationConstructorMarker marker) {
    }

    /**
     * Subclasses pass null here to reach the private no-argument constructor.
     */
    public BridgeMessage(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<KSerializer<BridgeMessage>> getSerializerLazy() {
        return serializerLazy;
    }

    /**
     * Subclass writeSelf methods call this first and then write their own element 0.
     */
    public static final void writeSelf(BridgeMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // The base class has no properties to write.
    }

    static final class LazySerializerHolder extends Lambda<KSerializer<BridgeMessage>> implements Function0<KSerializer<BridgeMessage>> {
        public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();

        LazySerializerHolder() {
            super(0);
        }

        @Override
        public final KSerializer<BridgeMessage> invoke() {
            // The subclass array and the serializer array are matched by position, so both must
            // keep the same order. Each serializer's serial name, such as "fcm-token-web-request",
            // becomes the value written under the "type" key. This builds fresh ObjectSerializer
            // instances rather than calling the objects' own serializer().
            return new SealedClassSerializer<>("ca.dorrolor.android.models.AndroidBridgeMessage", Reflection.getOrCreateKotlinClass(BridgeMessage.class), new KClass[]{Reflection.getOrCreateKotlinClass(FcmTokenWebRequest.class), Reflection.getOrCreateKotlinClass(FcmTokenResponse.class), Reflection.getOrCreateKotlinClass(NotificationPermissionStateWebRequest.class), Reflection.getOrCreateKotlinClass(NotificationPermissionStateResponse.class)}, new KSerializer[]{new ObjectSerializer<>("fcm-token-web-request", FcmTokenWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")}), FcmTokenResponse.FcmTokenResponseSerializer.INSTANCE, new ObjectSerializer<>("notification-permission-state-web-request", NotificationPermissionStateWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")}), NotificationPermissionStateResponse.NotificationPermissionStateResponseSerializer.INSTANCE}, new Annotation[]{new Companion.ClassDiscriminator("type")});
        }
    }
}
