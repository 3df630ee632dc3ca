// Stand-in for kotlinx.serialization's Encoder under its shrunk name; wraps the library's encoder.
package wa;

import kotlinx.serialization.encoding.Encoder;

public final class f_2 {
    private final Encoder encoder;

    public f_2(Encoder encoder) {
        this.encoder = encoder;
    }

    public d_2 b(va.f_2 descriptor) {
        return new d_2(encoder.beginStructure(descriptor));
    }
}
