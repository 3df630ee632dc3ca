// Stand-in for kotlinx.serialization's String serializer under its shrunk name; wraps the library's one.
package xa;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class s1_2 implements ta.b_2 {
    public static final s1_2 a = new s1_2();

    private final KSerializer<String> inner = BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE);

    private s1_2() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return inner.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        inner.serialize(encoder, (String) value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return inner.deserialize(decoder);
    }
}
