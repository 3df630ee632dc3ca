// Stand-in for kotlin.collections.MapsKt under its shrunk name; hands on to the library.
package h7;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import g7.s_2;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class j0_2 {
    private j0_2() {
    }

    public static <K, V> Map<K, V> q(Iterable<? extends s_2<? extends K, ? extends V>> pairs) {
        List<Pair<? extends K, ? extends V>> unwrapped = new ArrayList<>();
        for (s_2<? extends K, ? extends V> pair : pairs) {
            unwrapped.add(pair.pair);
        }
        return MapsKt.toMap(unwrapped);
    }
}
