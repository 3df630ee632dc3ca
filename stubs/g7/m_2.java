// Stand-in for kotlin.LazyKt under its shrunk name; hands on to the library.
package g7;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class m_2 {
    private m_2() {
    }

    public static l_2 a(p_2 mode, t7.a_2 initializer) {
        return new l_2(LazyKt.lazy(LazyThreadSafetyMode.valueOf(mode.name()), initializer));
    }
}
