// Stand-in for kotlinx.serialization.json's JsonElement (sealed there) under its shrunk name; holds the library's element.
package ya;

import kotlinx.serialization.json.JsonElement;

public class h_2 {
    final JsonElement element;

    h_2(JsonElement element) {
        this.element = element;
    }

    // The element's JSON text.
    @Override
    public String toString() {
        return element.toString();
    }
}
