// Stand-in for kotlinx.serialization's ObjectSerializer under its shrunk name; wraps the library's one.
package xa;

import java.lang.annotation.Annotation;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ObjectSerializer;

public final class z0_2 implements ta.b_2 {
    private final ObjectSerializer<Object> inner;

    public z0_2(String serialName, Object objectInstance, Annotation[] classAnnotations) {
        this.inner = new ObjectSerializer<>(serialName, objectInstance, classAnnotations);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return inner.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        inner.serialize(encoder, value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return inner.deserialize(decoder);
    }
}
