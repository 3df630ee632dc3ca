package bridge;

import ta.o_2;

import u7.k_2;
import u7.r_2;

import xa.a0_2;
import xa.d1_2;
import xa.e1_2;
import xa.o1_2;
import xa.s1_2;

/**
 * Message holding a single token string, element 0 of its descriptor.
 */
public final class FcmTokenResponse extends BridgeMessage {
    public static final Companion Companion = new Companion(null);
    private final String token;

    public FcmTokenResponse(String token) {
        super((k_2) null);
        r_2.e(token, "token");
        this.token = token;
    }

    /**
     * Decoder path: bit 1 of seen is set when element 0 was read. When it is clear, d1_2.a gets
     * the mask, the required mask 1 and the descriptor, and token may be null.
     */
    public FcmTokenResponse(int seen, String token, o1_2 marker) {
        super(seen, marker);
        if ((seen & 1) == 0) {
            d1_2.a(seen, 1, FcmTokenResponseSerializer.INSTANCE.a());
        }
        this.token = token;
    }

    public static final void writeSelf(FcmTokenResponse self, wa.d_2 output, va.f_2 serialDesc) {
        BridgeMessage.writeSelf(self, output, serialDesc);
        // Element index 0 must match the descriptor order and the decoder.
        output.o(serialDesc, 0, self.token);
    }

    public static final class FcmTokenResponseSerializer implements a0_2 {
        private static final e1_2 descriptor;
        public static final FcmTokenResponseSerializer INSTANCE = new FcmTokenResponseSerializer();

        static {
            // One element, named "token", at index 0.
            e1_2 desc = new e1_2("fcm-token-android-response", INSTANCE, 1);
            desc.n("token", false);
            desc.s(new BridgeMessage.Companion.ClassDiscriminator("type"));
            descriptor = desc;
        }

        private FcmTokenResponseSerializer() {
        }

        @Override
        public va.f_2 a() {
            return descriptor;
        }

        @Override
        public void b(wa.f_2 encoder, Object value) {
            serializeValue(encoder, (FcmTokenResponse) value);
        }

        @Override
        public ta.b_2[] c() {
            return new ta.b_2[]{s1_2.a};
        }

        @Override
        public ta.b_2[] e() {
            return a0_2.a_2.a(this);
        }

        @Override
        public FcmTokenResponse d(wa.e_2 decoder) {
            String token;
            int seen;
            r_2.e(decoder, "decoder");
            va.f_2 desc = a();
            wa.c_2 input = decoder.b(desc);
            // Sequential mode reads element 0 directly. Otherwise elements come by index until -1,
            // an unknown index throws o_2, and a repeated token keeps the last value.
            if (input.r()) {
                token = input.q(desc, 0);
                seen = 1;
            } else {
                String decoded = null;
                boolean more = true;
                seen = 0;
                // Read elements until the decoder reports the end (-1).
                while (more) {
                    int index = input.i(desc);
                    if (index == -1) {
                        more = false;
                    } else if (index == 0) {
                        decoded = input.q(desc, 0);
                        seen |= 1;
                    } else {
                        throw new o_2(index);
                    }
                }
                token = decoded;
            }
            // Ends the structure on both paths before the object is built.
            input.d(desc);
            return new FcmTokenResponse(seen, token, null);
        }

        public void serializeValue(wa.f_2 encoder, FcmTokenResponse value) {
            r_2.e(encoder, "encoder");
            r_2.e(value, "value");
            va.f_2 desc = a();
            wa.d_2 output = encoder.b(desc);
            FcmTokenResponse.writeSelf(value, output, desc);
            output.d(desc);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(k_2 marker) {
            this();
        }

        public final ta.b_2 serializer() {
            return FcmTokenResponseSerializer.INSTANCE;
        }
    }
}
