// Stand-in for kotlinx.serialization.json's JsonNull under its shrunk name; holds the library's JsonNull.
package ya;

import kotlinx.serialization.json.JsonNull;

public final class r_2 extends h_2 {
    public static final r_2 INSTANCE = new r_2();

    private r_2() {
        super(JsonNull.INSTANCE);
    }
}
