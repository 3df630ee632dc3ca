// Stand-in for kotlinx.serialization's SerializationConstructorMarker under its shrunk name; a marker type only.
package xa;

public final class o1_2 {
    private o1_2() {
    }
}
