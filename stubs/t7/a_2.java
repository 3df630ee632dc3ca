// Stand-in for kotlin.jvm.functions.Function0 under its shrunk name; f() is its invoke().
package t7;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0<Object> {
    Object f();

    @Override
    default Object invoke() {
        return f();
    }
}
