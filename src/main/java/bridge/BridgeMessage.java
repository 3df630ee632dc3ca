package bridge;

import g7.l_2;
import g7.m_2;
import g7.p_2;

import java.lang.annotation.Annotation;

import u7.i0_2;
import u7.k_2;
import u7.r_2;
import u7.t_2;

import xa.o1_2;
import xa.z0_2;

/**
 * Polymorphic base for bridge messages. Subclasses are told apart by a "type" property whose
 * values are the serial names listed in LazySerializerHolder.
 */
public abstract class BridgeMessage {
    /**
     * Built once, on first getValue, by LazySerializerHolder.f.
     */
    private static final l_2 serializerLazy = m_2.a(p_2.PUBLICATION, LazySerializerHolder.INSTANCE);
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored and only selects a public constructor.
         */
        public Companion(k_2 marker) {
            this();
        }

        private final ta.b_2 findSerializer() {
            return (ta.b_2) getSerializerLazy().getValue();
        }

        public final ta.b_2 serializer() {
            return findSerializer();
        }

        public static final class ClassDiscriminator implements ya.e_2 {
            private final String discriminatorValue;

            public ClassDiscriminator(String discriminator) {
                r_2.e(discriminator, "discriminator");
                this.discriminatorValue = discriminator;
            }

            @Override
            public final Class<? extends Annotation> annotationType() {
                return ya.e_2.class;
            }

            @Override
            public final String discriminator() {
                return this.discriminatorValue;
            }

            /**
             * Any ya.e_2 with the same discriminator is equal. hashCode depends on the
             * discriminator alone, so the two stay consistent.
             */
            @Override
            public final boolean equals(Object other) {
                if (!(other instanceof ya.e_2)) {
                    return false;
                }
                if (!r_2.a(discriminator(), ((ya.e_2) other).discriminator())) {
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
                return "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=" + this.discriminatorValue + ")";
            }
        }
    }

    private BridgeMessage() {
    }

    // Used by the generated deserializers of the subclasses.
    public BridgeMessage(int seen, o1_2 marker) {
    }

    /**
     * The marker is ignored; subclasses pass null.
     */
    public BridgeMessage(k_2 marker) {
        this();
    }

    public static final l_2 getSerializerLazy() {
        return serializerLazy;
    }

    public static final void writeSelf(BridgeMessage self, wa.d_2 output, va.f_2 serialDesc) {
        // The base class has no properties to write.
    }

    static final class LazySerializerHolder extends t_2 implements t7.a_2 {
        public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();

        LazySerializerHolder() {
            super(0);
        }

        @Override
        public final ta.b_2 f() {
            // The class array and the serializer array pair up by position. A new subclass needs
            // an entry at the same index in both, and its serial name must match the one its own
            // serializer uses.
            return new ta.g_2("ca.dorrolor.android.models.AndroidBridgeMessage", i0_2.b(BridgeMessage.class), new a8.c_2[]{i0_2.b(FcmTokenWebRequest.class), i0_2.b(FcmTokenResponse.class), i0_2.b(NotificationPermissionStateWebRequest.class), i0_2.b(NotificationPermissionStateResponse.class)}, new ta.b_2[]{new z0_2("fcm-token-web-request", FcmTokenWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")}), FcmTokenResponse.FcmTokenResponseSerializer.INSTANCE, new z0_2("notification-permission-state-web-request", NotificationPermissionStateWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")}), NotificationPermissionStateResponse.NotificationPermissionStateResponseSerializer.INSTANCE}, new Annotation[]{new Companion.ClassDiscriminator("type")});
        }
    }
}
