package bridge;

import g7.l_2;
import g7.m_2;
import g7.p_2;

import java.lang.annotation.Annotation;

import u7.t_2;

import xa.z0_2;

/**
 * Stateless singleton message. It carries no fields, only its type name.
 */
public final class FcmTokenWebRequest extends BridgeMessage {
    public static final FcmTokenWebRequest INSTANCE = new FcmTokenWebRequest();
    private static final l_2 serializerLazy2 = m_2.a(p_2.PUBLICATION, LazySerializerHolder.INSTANCE);

    private FcmTokenWebRequest() {
        super(null);
    }

    private final ta.b_2 lazySerializer() {
        return (ta.b_2) serializerLazy2.getValue();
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
            return new z0_2("fcm-token-web-request", FcmTokenWebRequest.INSTANCE, new Annotation[]{new Companion.ClassDiscriminator("type")});
        }
    }
}
