/*
 * Models a message that reports a permission state string and gives value equality on that string.
 * Its nested serializer treats it as a structure named
 * "notification-permission-state-android-response" with one required string element at index 0.
 * serialize writes through writeSelf. deserialize gathers element 0 with a seen bitmask and builds
 * through the marker constructor, which reports the element if it is missing.
 * Companion.serializer() returns the serializer singleton.
 */
package bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class NotificationPermissionStateResponse extends BridgeMessage {
    public static final Companion Companion = new Companion(null);
    private final String permissionState;

    /**
     * A null permissionState is rejected by checkNotNullParameter.
     */
    public NotificationPermissionStateResponse(String permissionState) {
        super(null);
        Intrinsics.checkNotNullParameter(permissionState, "permissionState");
        this.permissionState = permissionState;
    }

    /**
     * Decoder path: bit 1 of seen marks element 0 as read. When it is clear, PluginExceptionsKt.throwMissingFieldException receives seen,
     * the required mask 1 and the descriptor, and permissionState may be null.
     */
    public NotificationPermissionStateResponse(int seen, String permissionState, SerializationConstructorMarker marker) {
        super(seen, marker);
        if ((seen & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, NotificationPermissionStateResponseSerializer.INSTANCE.getDescriptor());
        }
        this.permissionState = permissionState;
    }

    /**
     * Equality depends only on permissionState. Because the class is final, the instanceof test
     * cannot admit a subclass.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationPermissionStateResponse)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.permissionState, ((NotificationPermissionStateResponse) other).permissionState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal objects hash alike.
        return this.permissionState.hashCode();
    }

    @Override
    public String toString() {
        return "NotificationPermissionStateResponse(permissionState=" + this.permissionState + ")";
    }

    /**
     * Base writeSelf runs first, then element 0, whose index must agree with the descriptor and
     * childSerializers.
     */
    public static final void writeSelf(NotificationPermissionStateResponse self, CompositeEncoder output, SerialDescriptor serialDesc) {
        BridgeMessage.writeSelf(self, output, serialDesc);
        output.encodeStringElement(serialDesc, 0, self.permissionState);
    }

    public static final class NotificationPermissionStateResponseSerializer implements GeneratedSerializer<NotificationPermissionStateResponse> {
        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * Declared before the static block, so INSTANCE is non-null when the descriptor is created
         * with it.
         */
        public static final NotificationPermissionStateResponseSerializer INSTANCE = new NotificationPermissionStateResponseSerializer();

        static {
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("notification-permission-state-android-response", INSTANCE, 1);
            // false makes the element required, so a payload without it ends in the missing-field
            // path.
            desc.addElement("permissionState", false);
            // Carries the "type" discriminator key that the sealed base serializer also uses.
            desc.pushClassAnnotation(new BridgeMessage.Companion.ClassDiscriminator("type"));
            descriptor = desc;
        }

        private NotificationPermissionStateResponseSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element serializers in index order; the single element is a string.
            return new KSerializer<?>[]{StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // There are no type parameters, so the default implementation is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public NotificationPermissionStateResponse deserialize(Decoder decoder) {
            String permissionState;
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // Sequential mode reads element 0 directly and marks it seen. Otherwise elements
            // arrive by index until DECODE_DONE. Any other index throws UnknownFieldException, and a
            // repeated element keeps the last value.
            if (input.decodeSequentially()) {
                permissionState = input.decodeStringElement(desc, 0);
                seen = 1;
            } else {
                // Stays null, with seen at 0, when no element 0 arrives. For example, an empty
                // object gives DECODE_DONE first, and the constructor then calls
                // throwMissingFieldException(0, 1, descriptor).
                String decoded = null;
                boolean more = true;
                seen = 0;
                // Read elements until the decoder reports the end (DECODE_DONE).
                while (more) {
                    int index = input.decodeElementIndex(desc);
                    if (index == CompositeDecoder.DECODE_DONE) {
                        more = false;
                    } else if (index == 0) {
                        decoded = input.decodeStringElement(desc, 0);
                        // The OR keeps the bit set if the element repeats.
                        seen |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
                permissionState = decoded;
            }
            // The structure is closed once every element is read, before the object is
            // constructed.
            input.endStructure(desc);
            // Passes a null marker; only the seen mask matters for the check.
            return new NotificationPermissionStateResponse(seen, permissionState, null);
        }

        @Override
        public void serialize(Encoder encoder, NotificationPermissionStateResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            // writeSelf runs between beginStructure and endStructure so the element sits inside
            // one structure.
            CompositeEncoder output = encoder.beginStructure(desc);
            NotificationPermissionStateResponse.writeSelf(value, output, desc);
            output.endStructure(desc);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the serializer singleton rather than a new instance.
         */
        public final KSerializer<NotificationPermissionStateResponse> serializer() {
            return NotificationPermissionStateResponseSerializer.INSTANCE;
        }
    }
}
