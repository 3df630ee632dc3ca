// Stand-in for kotlinx.serialization's Decoder under its shrunk name; wraps the library's decoder.
package wa;

import kotlinx.serialization.encoding.Decoder;

public final class e_2 {
    private final Decoder decoder;

    public e_2(Decoder decoder) {
        this.decoder = decoder;
    }

    public c_2 b(va.f_2 descriptor) {
        return new c_2(decoder.beginStructure(descriptor));
    }
}
