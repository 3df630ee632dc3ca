// Stand-in for kotlin.Pair under its shrunk name; holds the library's Pair.
package g7;

import kotlin.Pair;

public final class s_2<A, B> {
    public final Pair<A, B> pair;

    s_2(Pair<A, B> pair) {
        this.pair = pair;
    }
}
