// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under its shrunk name; extends the library's class.
package u7;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class a_2 extends FunctionReferenceImpl {
    // The bound receiver.
    protected final Object h;

    public a_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
        this.h = receiver;
    }
}
