/*
 * Forwards the horizontal and vertical scroll limits and the event source to an
 * AccessibilityRecord through static calls, so callers pass the record in instead of calling its
 * setters themselves.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * Static wrappers around {@link AccessibilityRecord} setters.
 */
public abstract class AccessibilityRecordHelper {

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }

    /**
     * virtualDescendantId names a virtual child inside source, not a real child view.
     */
    public static void setSource(AccessibilityRecord record,
                                 View source, int virtualDescendantId) {
        record.setSource(source, virtualDescendantId);
    }
}
