// Stand-in for kotlin.jvm.internal.Intrinsics under its shrunk name; hands on to the library.
package u7;

import kotlin.jvm.internal.Intrinsics;

public final class r_2 {
    private r_2() {
    }

    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
