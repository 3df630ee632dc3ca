// Stand-in for kotlinx.serialization's KSerializer under its shrunk name; extends the library's interface.
package ta;

import kotlinx.serialization.KSerializer;

public interface b_2 extends KSerializer<Object> {
}
