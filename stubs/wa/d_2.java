// Stand-in for kotlinx.serialization's CompositeEncoder under its shrunk name; wraps the library's encoder.
package wa;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class d_2 {
    private final CompositeEncoder encoder;

    d_2(CompositeEncoder encoder) {
        this.encoder = encoder;
    }

    public void o(va.f_2 descriptor, int index, String value) {
        encoder.encodeStringElement(descriptor, index, value);
    }

    public void d(va.f_2 descriptor) {
        encoder.endStructure(descriptor);
    }
}
