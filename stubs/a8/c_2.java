// Stand-in for kotlin.reflect.KClass under its shrunk name; holds the library's KClass.
package a8;

import kotlin.reflect.KClass;

public final class c_2 {
    public final KClass<?> kClass;

    public c_2(KClass<?> kClass) {
        this.kClass = kClass;
    }
}
