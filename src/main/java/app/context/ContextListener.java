/*
 * One method, so a lambda or method reference can serve as listener.
 */
package app.context;

import android.content.Context;

/**
 * Told by ContextRegistry when a context is attached.
 */
public interface ContextListener {
    void onContextAttached(Context context);
}
