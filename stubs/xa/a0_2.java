// Stand-in for kotlinx.serialization's GeneratedSerializer under its shrunk name; extends the library's interface.
package xa;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;

public interface a0_2 extends ta.b_2, GeneratedSerializer<Object> {
    va.f_2 a();

    void b(wa.f_2 encoder, Object value);

    ta.b_2[] c();

    Object d(wa.e_2 decoder);

    ta.b_2[] e();

    @Override
    default SerialDescriptor getDescriptor() {
        return a();
    }

    @Override
    default void serialize(Encoder encoder, Object value) {
        b(new wa.f_2(encoder), value);
    }

    @Override
    default Object deserialize(Decoder decoder) {
        return d(new wa.e_2(decoder));
    }

    @Override
    default KSerializer<?>[] childSerializers() {
        return c();
    }

    @Override
    default KSerializer<?>[] typeParametersSerializers() {
        return e();
    }

    // The library's default typeParametersSerializers: none.
    final class a_2 {
        private a_2() {
        }

        public static ta.b_2[] a(a0_2 serializer) {
            return new ta.b_2[0];
        }
    }
}
