/*
 * Declares a callback that reports a click on a view together with a span placeholder, plus
 * several empty abstract placeholder types that each extend SpanPlaceholder.
 */
package app.accessibility;

import android.view.View;

public interface SpanClickListener {

    /**
     * Any of the nested placeholder types can be passed here, since each one extends
     * SpanPlaceholder.
     */
    boolean onSpanClick(View view, SpanPlaceholder placeholder);

    abstract class PlainPlaceholder extends SpanPlaceholder {}

    abstract class BarePlaceholder extends SpanPlaceholder {}

    abstract class SimplePlaceholder extends SpanPlaceholder {}

    abstract class MarkerPlaceholder extends SpanPlaceholder {}

    abstract class StubPlaceholder extends SpanPlaceholder {}

    abstract class BlankPlaceholder extends SpanPlaceholder {}

    abstract class EmptyPlaceholder extends SpanPlaceholder {}

    abstract class SpanPlaceholder extends Object {}

}
