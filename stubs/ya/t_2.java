// Stand-in for kotlinx.serialization.json's JsonObject under its shrunk name; holds the library's JsonObject.
package ya;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlinx.serialization.json.JsonObject;

public final class t_2 extends h_2 {
    public t_2(Map<String, h_2> content) {
        super(new JsonObject(MapsKt.mapValues(content, entry -> entry.getValue().element)));
    }
}
