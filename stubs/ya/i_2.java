// Stand-in for kotlinx.serialization.json's JsonElementKt under its shrunk name; hands on to the library.
package ya;

import kotlinx.serialization.json.JsonElementKt;

public final class i_2 {
    private i_2() {
    }

    public static h_2 a(String value) {
        return new h_2(JsonElementKt.JsonPrimitive(value));
    }
}
