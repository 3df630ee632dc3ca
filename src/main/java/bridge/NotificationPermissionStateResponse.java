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
 * Message holding one permissionState string, element 0 of its descriptor.
 */
public final class NotificationPermissionStateResponse extends BridgeMessage {
    public static final Companion Companion = new Companion(null);
    private final String permissionState;

    public NotificationPermissionStateResponse(String permissionState) {
        super((k_2) null);
        r_2.e(permissionState, "permissionState");
        this.permissionState = permissionState;
    }

    /**
     * Decoder path: bit 1 of seen marks element 0 as read. When it is clear, d1_2.a receives seen,
     * the required mask 1 and the descriptor, and permissionState may be null.
     */
    public NotificationPermissionStateResponse(int seen, String permissionState, o1_2 marker) {
        super(seen, marker);
        if ((seen & 1) == 0) {
            d1_2.a(seen, 1, NotificationPermissionStateResponseSerializer.INSTANCE.a());
        }
        this.permissionState = permissionState;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationPermissionStateResponse)) {
            return false;
        }
        if (!r_2.a(this.permissionState, ((NotificationPermissionStateResponse) other).permissionState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.permissionState.hashCode();
    }

    @Override
    public String toString() {
        return "NotificationPermissionStateResponse(permissionState=" + this.permissionState + ")";
    }

    public static final void writeSelf(NotificationPermissionStateResponse self, wa.d_2 output, va.f_2 serialDesc) {
        BridgeMessage.writeSelf(self, output, serialDesc);
        // Index 0 must match the descriptor and the decoder.
        output.o(serialDesc, 0, self.permissionState);
    }

    public static final class NotificationPermissionStateResponseSerializer implements a0_2 {
        private static final e1_2 descriptor;
        public static final NotificationPermissionStateResponseSerializer INSTANCE = new NotificationPermissionStateResponseSerializer();

        static {
            // One element, named "permissionState", at index 0. c() lists one serializer for it.
            e1_2 desc = new e1_2("notification-permission-state-android-response", INSTANCE, 1);
            desc.n("permissionState", false);
            desc.s(new BridgeMessage.Companion.ClassDiscriminator("type"));
            descriptor = desc;
        }

        private NotificationPermissionStateResponseSerializer() {
        }

        @Override
        public va.f_2 a() {
            return descriptor;
        }

        @Override
        public void b(wa.f_2 encoder, Object value) {
            serializeValue(encoder, (NotificationPermissionStateResponse) value);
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
        public NotificationPermissionStateResponse d(wa.e_2 decoder) {
            String permissionState;
            int seen;
            r_2.e(decoder, "decoder");
            va.f_2 desc = a();
            wa.c_2 input = decoder.b(desc);
            // Sequential mode reads element 0 directly and marks it seen. Otherwise elements
            // arrive by index until -1. Any other index throws o_2, and a repeated element keeps
            // the last value.
            if (input.r()) {
                permissionState = input.q(desc, 0);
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
                permissionState = decoded;
            }
            // Ends the structure on both paths before construction.
            input.d(desc);
            return new NotificationPermissionStateResponse(seen, permissionState, null);
        }

        public void serializeValue(wa.f_2 encoder, NotificationPermissionStateResponse value) {
            r_2.e(encoder, "encoder");
            r_2.e(value, "value");
            va.f_2 desc = a();
            wa.d_2 output = encoder.b(desc);
            NotificationPermissionStateResponse.writeSelf(value, output, desc);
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
            return NotificationPermissionStateResponseSerializer.INSTANCE;
        }
    }
}
