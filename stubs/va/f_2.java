// Stand-in for kotlinx.serialization's SerialDescriptor under its shrunk name; extends the library's interface.
package va;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface f_2 extends SerialDescriptor {
}
