// Stand-in for kotlinx.serialization's UnknownFieldException (final there) under its shrunk name; same message.
package ta;

import kotlinx.serialization.SerializationException;

public final class o_2 extends SerializationException {
    public o_2(int index) {
        super("An unknown field for index " + index);
    }
}
