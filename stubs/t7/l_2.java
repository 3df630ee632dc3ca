// Stand-in for kotlin.jvm.functions.Function1 under its shrunk name; r(Object) is its invoke(Object).
package t7;

import kotlin.jvm.functions.Function1;

// Raw, as FunctionReference's KFunction is raw: a class may extend both.
@SuppressWarnings("rawtypes")
public interface l_2 extends Function1 {
    Object r(Object p1);

    @Override
    default Object invoke(Object p1) {
        return r(p1);
    }
}
