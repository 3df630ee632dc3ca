// Stand-in for kotlin.text.StringsKt under its shrunk name; its $default calls, handed on to the library.
package ma;

import java.util.List;

import kotlin.text.StringsKt;

public final class m_2 {
    private m_2() {
    }

    // Mask bit 2: ignoreCase left at its default.
    public static boolean D(String s, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(s, prefix, (mask & 2) == 0 && ignoreCase);
    }

    // Mask bits 2 and 4: ignoreCase and limit left at their defaults.
    public static List<String> u0(CharSequence s, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(s, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) == 0 ? limit : 0);
    }
}
