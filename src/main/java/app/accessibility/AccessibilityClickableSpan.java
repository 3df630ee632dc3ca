package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * ClickableSpan that, when clicked, hands its span id to the owning node
 *  together with the callback id it was created with.
 */
public final class AccessibilityClickableSpan extends ClickableSpan {

    private final int spanId;
    private final AccessibilityNodeInfoCompat owner;
    private final int callbackId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat owner, int callbackId) {
        this.spanId = spanId;
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(View widget) {
        // The span id travels in the bundle under this key, so the action that owner runs for
        // callbackId must read the same key to tell spans apart.
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        owner.performAction(callbackId, bundle);
    }
}
