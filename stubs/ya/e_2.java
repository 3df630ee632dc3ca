// Stand-in for kotlinx.serialization.json's JsonClassDiscriminator under its shrunk name; extends the library's annotation type.
package ya;

import kotlinx.serialization.json.JsonClassDiscriminator;

public interface e_2 extends JsonClassDiscriminator {
}
