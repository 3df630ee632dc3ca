/*
 * Decodes notification payloads into one of two subclasses: a lazily built sealed-class serializer
 * maps the value of a discriminator field to the matching subclass and its own serializer. Callers
 * reach it through Companion.serializer(), which reads the shared Lazy, so the serializer is built
 * on first use and then reused. The nested annotation type gives that serializer the discriminator
 * field name at run time.
 */
package app.notification;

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
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.json.JsonClassDiscriminator;

/**
 * Base class of the notification payloads.  The concrete subclass is picked from the
 *  "dorrolor_notification_type" field of the payload.
 */
public abstract class NotificationData {

    public static final Companion Companion = new Companion(null);
    /**
     * PUBLICATION mode lets concurrent first reads each run the factory, but only the first result
     * is stored and returned to every caller, so building the serializer needs no lock.
     */
    private static final Lazy<KSerializer<NotificationData>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SerializerFactory.INSTANCE);

    /**
     * seen is the bit mask of decoded fields; this base type has no fields of its own, so it
     * checks nothing and leaves the check to subclasses.
     */
    public NotificationData(int seen, SerializationConstructorMarker marker) {}

    public static final Lazy<KSerializer<NotificationData>> getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * Subclass writeSelf methods call this first; it encodes no elements, so subclass element
     * indexes start at 0.
     */
    public static final void writeSelf(NotificationData self, CompositeEncoder output, SerialDescriptor descriptor) {}

    public static final class Companion {
        /**
         * The marker parameter only tells this public constructor apart from the private one,
         * which lets the outer class create the single Companion by passing null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        private final KSerializer<NotificationData> cachedSerializer() {
            return NotificationData.getCachedSerializer().getValue();
        }

        public final KSerializer<NotificationData> serializer() {
            return cachedSerializer();
        }

        /**
         * Annotation instance carrying the name of the field that selects the subclass.
         */
        public static final class DiscriminatorAnnotation implements JsonClassDiscriminator {
            private final String discriminator;

            public DiscriminatorAnnotation(String discriminator) {
                this.discriminator = discriminator;
            }

            @Override
            public final Class annotationType() {
                return JsonClassDiscriminator.class;
            }

            @Override
            public final String discriminator() {
                return discriminator;
            }

            /**
             * Equality follows the annotation contract: any JsonClassDiscriminator, even one from
             * another implementation, is equal when its discriminator string matches.
             */
            @Override
            public final boolean equals(Object obj) {
                if (!(obj instanceof JsonClassDiscriminator)) {
                    return false;
                }
                JsonClassDiscriminator target = (JsonClassDiscriminator) obj;
                if (!Intrinsics.areEqual(discriminator(), target.discriminator())) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // Mixes the string's hash with a fixed constant, so equal discriminators always
                // give equal hashes, as equals requires.
                return discriminator.hashCode() ^ 0x2a300764;
            }

            @Override
            public final String toString() {
                return "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=" + discriminator + ")";
            }
        }
    }

    /**
     * Builds the polymorphic serializer covering every notification subclass.
     */
    static final class SerializerFactory extends Lambda<KSerializer<NotificationData>> implements Function0<KSerializer<NotificationData>> {
        /**
         * This single instance is handed to LazyKt.lazy above, and its invoke runs when
         * cachedSerializer is first read.
         */
        public static final SerializerFactory INSTANCE = new SerializerFactory();

        SerializerFactory() {
            super(0);
        }

        @Override
        public final KSerializer<NotificationData> invoke() {
            // The subclass array and the serializer array are parallel: position 0 pairs the
            // joined type with its serializer and position 1 the messaged type. The annotation
            // tells the JSON format which field holds each subclass's serial name, such as
            // PROVIDER_JOINED.
            return new SealedClassSerializer<>("ca.dorrolor.android.notifications.FCMDataClass", Reflection.getOrCreateKotlinClass(NotificationData.class),
                    new KClass[]{Reflection.getOrCreateKotlinClass(ProviderJoinedNotification.class), Reflection.getOrCreateKotlinClass(ProviderMessagedNotification.class)},
                    new KSerializer[]{ProviderJoinedNotification.Serializer.INSTANCE, ProviderMessagedNotification.Serializer.INSTANCE},
                    new Annotation[]{new Companion.DiscriminatorAnnotation("dorrolor_notification_type")});
        }
    }
}
