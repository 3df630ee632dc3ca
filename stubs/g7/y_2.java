// Stand-in for kotlin.TuplesKt under its shrunk name; hands on to the library.
package g7;

import kotlin.TuplesKt;

public final class y_2 {
    private y_2() {
    }

    public static <A, B> s_2<A, B> a(A first, B second) {
        return new s_2<>(TuplesKt.to(first, second));
    }
}
