// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its shrunk name; a marker type only.
package u7;

public final class k_2 {
    private k_2() {
    }
}
