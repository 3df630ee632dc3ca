/*
 * Kotlin function object bound to a string. Invoking it with a prefix tells whether the bound
 * string starts with that prefix, case-sensitively.
 */
package app.dorrolor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class StartsWithMatcher extends FunctionReferenceImpl implements Function1 {
    StartsWithMatcher(Object receiver) {
        // Arity 1 with a bound receiver. The name and signature describe StringsKt.startsWith for
        // reflection and for equality of the reference.
        super(1, receiver, StringsKt.class, "startsWith", "startsWith(Ljava/lang/String;Ljava/lang/String;Z)Z", 1);
    }

    public final Boolean matchesPrefix(String prefix) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        return StringsKt.startsWith((String) this.receiver, prefix, false);
    }

    @Override
    public Object invoke(Object p1) {
        return this.matchesPrefix((String) p1);
    }
}
