// Stand-in for kotlinx.serialization's CompositeDecoder under its shrunk name; wraps the library's decoder.
package wa;

import kotlinx.serialization.encoding.CompositeDecoder;

public final class c_2 {
    private final CompositeDecoder decoder;

    c_2(CompositeDecoder decoder) {
        this.decoder = decoder;
    }

    public boolean r() {
        return decoder.decodeSequentially();
    }

    public String q(va.f_2 descriptor, int index) {
        return decoder.decodeStringElement(descriptor, index);
    }

    public int i(va.f_2 descriptor) {
        return decoder.decodeElementIndex(descriptor);
    }

    public void d(va.f_2 descriptor) {
        decoder.endStructure(descriptor);
    }
}
