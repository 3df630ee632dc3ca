package bridge;

import g7.l_2;
import g7.m_2;
import g7.p_2;

import java.lang.annotation.Annotation;

import u7.t_2;

import xa.z0_2;

/**
 * Stateless singleton message with no fields; only its serial name is sent.
 */
public final class NotificationPermissionStateWebRequest extends BridgeMessage {
    public static final NotificationPermissionStateWebRequest INSTANCE = new NotificationPermissionStateWebRequest();
    /**
     * Serializer built once, on first use.
     */
    private static final l_2 serializerLazy3 = m_2.a(p_2.PUBLICATION, LazySerializerHolder.INSTANCE);

    private NotificationPermissionStateWebRequest() {
        super(null);
    }

    private final ta.b_2 lazySerializer() {
        return (ta.b_2) serializerLazy3.getValue();
    }

    public final ta.b_2 serializer() {
        return lazySerializer();
    }

    static final class LazySerializerHolder extends t_2 implements t7.a_2 {
        public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();

        LazySerializerHolder() {
            super(0);
        }

        @Override
        public final ta.b_2 f() {
            // The serial name must stay identical to the one BridgeMessage registers for this
            // class.
            return new z0_2("notification-permission-state-web-request", NotificationPermissionStateWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")});
        }
    }
}
