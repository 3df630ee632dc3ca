// Stand-in for kotlin.jvm.internal.Reflection under its shrunk name; hands on to the library.
package u7;

import kotlin.jvm.internal.Reflection;

public final class i0_2 {
    private i0_2() {
    }

    public static a8.c_2 b(Class javaClass) {
        return new a8.c_2(Reflection.getOrCreateKotlinClass(javaClass));
    }
}
