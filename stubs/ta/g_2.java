// Stand-in for kotlinx.serialization's SealedClassSerializer under its shrunk name; wraps the library's one.
package ta;

import java.lang.annotation.Annotation;

import kotlin.reflect.KClass;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class g_2 implements b_2 {
    private final SealedClassSerializer<Object> inner;

    @SuppressWarnings("unchecked")
    public g_2(String serialName, a8.c_2 baseClass, a8.c_2[] subclasses, b_2[] subclassSerializers, Annotation[] classAnnotations) {
        KClass<?>[] classes = new KClass<?>[subclasses.length];
        for (int i = 0; i < subclasses.length; i++) {
            classes[i] = subclasses[i].kClass;
        }
        this.inner = new SealedClassSerializer<>(serialName, (KClass<Object>) baseClass.kClass, classes, subclassSerializers, classAnnotations);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return inner.getDescriptor();
    }

    // Handed on through the encoder and decoder, so that Json sees its own polymorphic serializer
    // and applies the class discriminator.
    @Override
    public void serialize(Encoder encoder, Object value) {
        encoder.encodeSerializableValue(inner, value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return decoder.decodeSerializableValue(inner);
    }
}
