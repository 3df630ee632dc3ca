// Stand-in for kotlinx.serialization.json's JsonArray under its shrunk name; holds the library's JsonArray.
package ya;

import java.util.List;
import java.util.stream.Collectors;

import kotlinx.serialization.json.JsonArray;

public final class c_2 extends h_2 {
    public c_2(List<h_2> content) {
        super(new JsonArray(content.stream().map(element -> element.element).collect(Collectors.toList())));
    }
}
