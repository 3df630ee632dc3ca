/*
 * Keeps the latest Context and pushes it to listeners. attachContext notifies every registered
 * listener. addListener immediately replays the current Context, if there is one, to the new
 * listener.
 */
package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

public final class ContextRegistry {

    /**
     * Volatile so that attach, clear and add may run on different threads. clearContext only drops
     * the Context and notifies no listener.
     */
    private volatile Context context;

    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    public final void addListener(ContextListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Context ctx = this.context;
        if (ctx != null) {
            listener.onContextAttached(ctx);
        }

        this.listeners.add(listener);
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void attachContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        for (ContextListener listener : this.listeners) {
            listener.onContextAttached(context);
        }
    }
}
