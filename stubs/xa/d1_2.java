// Stand-in for kotlinx.serialization's PluginExceptionsKt under its shrunk name; hands on to the library.
package xa;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class d1_2 {
    private d1_2() {
    }

    public static void a(int seen, int goldenMask, va.f_2 descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }
}
