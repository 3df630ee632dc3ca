// Stand-in for kotlin.Lazy under its shrunk name; holds the library's Lazy.
package g7;

import kotlin.Lazy;

public final class l_2 {
    private final Lazy<?> lazy;

    l_2(Lazy<?> lazy) {
        this.lazy = lazy;
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
