/*
 * Models a message that carries one token string and pairs it with a serializer for the structure
 * named "fcm-token-android-response". Encoding goes from serialize to writeSelf, which writes the
 * token as element 0. Decoding collects element 0 into a seen bitmask and hands both to the marker
 * constructor, which reports a missing token. Companion.serializer() returns the serializer
 * singleton, and the descriptor carries the same "type" discriminator as the base type.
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

public final class FcmTokenResponse extends BridgeMessage {
    public static final Companion Companion = new Companion(null);
    private final String token;

    /**
     * Rejects a null token through checkNotNullParameter before storing it.
     */
    public FcmTokenResponse(String token) {
        super(null);
        Intrinsics.checkNotNullParameter(token, "token");
        this.token = token;
    }

    /**
     * Decoder path: bit 1 of seen is set when element 0 was read. When it is clear, PluginExceptionsKt.throwMissingFieldException gets
     * the mask, the required mask 1 and the descriptor, and token may be null.
     */
    public FcmTokenResponse(int seen, String token, SerializationConstructorMarker marker) {
        super(seen, marker);
        if ((seen & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, FcmTokenResponseSerializer.INSTANCE.getDescriptor());
        }
        this.token = token;
    }

    /**
     * Element index 0 must match the order of addElement in the descriptor and the order of
     * childSerializers.
     */
    public static final void writeSelf(FcmTokenResponse self, CompositeEncoder output, SerialDescriptor serialDesc) {
        BridgeMessage.writeSelf(self, output, serialDesc);
        output.encodeStringElement(serialDesc, 0, self.token);
    }

    public static final class FcmTokenResponseSerializer implements GeneratedSerializer<FcmTokenResponse> {
        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * INSTANCE comes before the static block in the text, so it is already set when the block
         * passes it to the descriptor.
         */
        public static final FcmTokenResponseSerializer INSTANCE = new FcmTokenResponseSerializer();

        static {
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("fcm-token-android-response", INSTANCE, 1);
            // false marks token as required, which is why the deserializer tracks it in the seen
            // mask.
            desc.addElement("token", false);
            // Gives the descriptor the same "type" discriminator key as the sealed base
            // serializer.
            desc.pushClassAnnotation(new BridgeMessage.Companion.ClassDiscriminator("type"));
            descriptor = desc;
        }

        private FcmTokenResponseSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry per element, in index order: token uses the string serializer.
            return new KSerializer<?>[]{StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // FcmTokenResponse has no type parameters, so the default implementation is enough.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public FcmTokenResponse deserialize(Decoder decoder) {
            String token;
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // Sequential mode reads element 0 directly. Otherwise elements come by index until DECODE_DONE,
            // an unknown index throws UnknownFieldException, and a repeated token keeps the last value.
            if (input.decodeSequentially()) {
                token = input.decodeStringElement(desc, 0);
                seen = 1;
            } else {
                // decoded stays null and seen stays 0 if the token never appears. For input {} the
                // first index is DECODE_DONE, so the constructor receives seen 0 and calls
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
                        seen |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
                token = decoded;
            }
            // Closes the structure after all elements are read and before the object is built.
            input.endStructure(desc);
            // The marker argument is passed as null; the seen mask drives the required-field
            // check.
            return new FcmTokenResponse(seen, token, null);
        }

        @Override
        public void serialize(Encoder encoder, FcmTokenResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // The begin/end pair brackets writeSelf so the token is written inside one structure.
            FcmTokenResponse.writeSelf(value, output, desc);
            output.endStructure(desc);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<FcmTokenResponse> serializer() {
            return FcmTokenResponseSerializer.INSTANCE;
        }
    }
}
