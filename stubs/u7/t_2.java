// Stand-in for kotlin.jvm.internal.Lambda under its shrunk name; extends the library's Lambda.
package u7;

import kotlin.jvm.internal.Lambda;

public abstract class t_2 extends Lambda<Object> {
    public t_2(int arity) {
        super(arity);
    }
}
