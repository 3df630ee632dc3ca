package app.notification;

import java.lang.annotation.Annotation;

import g7.l_2;
import g7.m_2;
import g7.p_2;

import ta.g_2;

import u7.i0_2;
import u7.k_2;
import u7.r_2;
import u7.t_2;

import va.f_2;

import xa.o1_2;

import ya.e_2;

/**
 * Base class of the notification payloads.  The concrete subclass is picked from the
 *  "dorrolor_notification_type" field of the payload.
 */
public abstract class NotificationData {

    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every call to Companion.serializer(); SerializerFactory supplies the value.
     */
    private static final l_2 cachedSerializer = m_2.a(p_2.PUBLICATION, SerializerFactory.INSTANCE);

    /**
     * Both arguments are ignored here; subclasses pass on the seen mask and marker their
     * serializer constructors receive.
     */
    public NotificationData(int seen, o1_2 marker) {}

    public static final l_2 getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * Writes nothing because the base class has no fields; subclasses call it first, then write
     * their own elements.
     */
    public static final void writeSelf(NotificationData self, wa.d_2 output, f_2 descriptor) {}

    public static final class Companion {
        /**
         * The marker argument only keeps this constructor apart from the private one; its value is
         * never read.
         */
        public Companion(k_2 marker) {
            this();
        }

        private Companion() {}

        private final ta.b_2 cachedSerializer() {
            return (ta.b_2) NotificationData.getCachedSerializer().getValue();
        }

        public final ta.b_2 serializer() {
            return cachedSerializer();
        }

        /**
         * Annotation instance carrying the name of the field that selects the subclass.
         */
        public static final class DiscriminatorAnnotation implements e_2 {
            private final String discriminator;

            public DiscriminatorAnnotation(String discriminator) {
                this.discriminator = discriminator;
            }

            @Override
            public final Class annotationType() {
                return e_2.class;
            }

            @Override
            public final String discriminator() {
                return discriminator;
            }

            @Override
            public final boolean equals(Object obj) {
                if (!(obj instanceof e_2)) {
                    return false;
                }
                e_2 target = (e_2) obj;
                // Equality depends only on the discriminator, which keeps it consistent with
                // hashCode.
                if (!r_2.a(discriminator(), target.discriminator())) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // Built from the discriminator alone, so equal instances hash equally.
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
    static final class SerializerFactory extends t_2 implements t7.a_2 {
        public static final SerializerFactory INSTANCE = new SerializerFactory();

        SerializerFactory() {
            super(0);
        }

        @Override
        public final ta.b_2 f() {
            // The class list and the serializer list are parallel: entry i of one must match entry
            // i of the other. A new notification type needs an entry in both, and its descriptor
            // must carry the same discriminator name.
            return new g_2("ca.dorrolor.android.notifications.FCMDataClass", i0_2.b(NotificationData.class),
                    new a8.c_2[]{i0_2.b(ProviderJoinedNotification.class), i0_2.b(ProviderMessagedNotification.class)},
                    new ta.b_2[]{ProviderJoinedNotification.Serializer.INSTANCE, ProviderMessagedNotification.Serializer.INSTANCE},
                    new Annotation[]{new Companion.DiscriminatorAnnotation("dorrolor_notification_type")});
        }
    }
}
