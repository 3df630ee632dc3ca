/*
 * Robolectric tests for small library helpers: a binder proxy base, accessibility span and record
 * helpers, a context registry, a memoizing provider and a synchronized object pool. Each test
 * drives a helper through its public calls, then uses shadows to read state the platform does not
 * expose.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.*;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.accessibility.AccessibilityClickableSpan;
import app.accessibility.AccessibilityRecordHelper;
import app.context.ContextRegistry;
import app.di.SingleCheckProvider;
import app.ipc.RemoteInterfaceBase;
import pool.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    static class Remote extends RemoteInterfaceBase {
        Remote(IBinder binder) { super(binder, "test.IRemote"); }

        String call(int code, String arg) throws RemoteException {
            // enforceInterface on the binder side passes only if the request begins with the
            // descriptor given to super.
            Parcel data = newRequestParcel();
            data.writeString(arg);
            return transactAndRead(code, data).readString();
        }
    }

    @Test
    public void remoteInterfaceBaseSendsDescriptorAndReadsReply() throws Exception {
        Remote remote = new Remote(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("test.IRemote");
                String arg = data.readString();
                if (arg.equals("bad")) {
                    // writeException puts the exception in the reply, and transactAndRead must
                    // rethrow it with its type and message, as asserted below.
                    reply.writeException(new IllegalStateException("refused"));
                } else {
                    reply.writeNoException();
                    reply.writeString(arg + code);
                }
                return true;
            }
        });
        // Code 7 and argument a come back as a7, which shows that both reached the binder.
        assertEquals("a7", remote.call(7, "a"));
        assertEquals("refused", assertThrows(IllegalStateException.class, () -> remote.call(7, "bad")).getMessage());
    }

    @Test
    public void accessibilitySpanClicksThroughItsNodeAndRecordHelperSetsFields() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        // Clicking the span performs the given action, 42, on the wrapped node and puts the span
        // id, 3, in its arguments; the view argument may be null.
        new AccessibilityClickableSpan(3, AccessibilityNodeInfoCompat.wrap(node), 42).onClick(null);
        Pair<Integer, Bundle> action = shadowOf(node).getPerformedActionsWithArgs().get(0);
        assertEquals(42, (int) action.first);
        assertEquals(3, action.second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));

        AccessibilityRecord record = AccessibilityRecord.obtain();
        View source = new View(RuntimeEnvironment.getApplication());
        AccessibilityRecordHelper.setMaxScrollX(record, 10);
        AccessibilityRecordHelper.setMaxScrollY(record, 20);
        // The source is set as virtual child 5 of the view, not as the view itself.
        AccessibilityRecordHelper.setSource(record, source, 5);
        assertEquals(10, record.getMaxScrollX());
        assertEquals(20, record.getMaxScrollY());
        assertSame(source, shadowOf(record).getSourceRoot());
        assertEquals(5, shadowOf(record).getVirtualDescendantId());
    }

    @Test
    public void contextRegistryTellsListenersOfTheAttachedContext() {
        Context context = RuntimeEnvironment.getApplication();
        ContextRegistry registry = new ContextRegistry();
        List<Context> early = new ArrayList<>(), late = new ArrayList<>(), cleared = new ArrayList<>();
        // A listener added before any context waits until attachContext calls it once. One added
        // while a context is attached is called at once, and one added after clearContext hears
        // nothing.
        registry.addListener(early::add);
        assertTrue(early.isEmpty());
        registry.attachContext(context);
        registry.addListener(late::add);
        registry.clearContext();
        registry.addListener(cleared::add);
        assertEquals(List.of(context), early);
        assertEquals(List.of(context), late);
        assertTrue(cleared.isEmpty());
    }

    @Test
    public void singleCheckProviderAsksOnceAndCatchesRecursion() {
        AtomicInteger calls = new AtomicInteger();
        Provider<?> once = SingleCheckProvider.of(() -> "v" + calls.incrementAndGet());
        assertEquals("v1", once.get());
        assertEquals("v1", once.get());
        assertEquals(1, calls.get());
        // Wrapping a provider that is already single-check returns it unchanged.
        assertSame(once, SingleCheckProvider.of(once));

        Provider<?>[] self = new Provider<?>[1];
        // Trace: calls is 1, so the outer get takes the first branch and calls get again. The
        // inner call sees 2 and returns inner. The outer result, outerinner, differs from it, so
        // get throws.
        self[0] = SingleCheckProvider.of(() -> calls.getAndIncrement() == 1 ? "outer" + self[0].get() : "inner");
        assertEquals("Scoped provider was invoked recursively returning different results: inner & outerinner."
                + " This is likely due to a circular dependency.",
                assertThrows(IllegalStateException.class, self[0]::get).getMessage());
    }

    @Test
    public void synchronizedPoolKeepsReleasedInstancesSafelyFromTwoThreads() throws Exception {
        // At capacity 2 a third release returns false, and releasing an instance already held
        // throws. Acquire hands out the last released first, then null when the pool is empty.
        SynchronizedPool pool = new SynchronizedPool(2);
        Object a = new Object(), b = new Object();
        assertTrue(pool.release(a));
        assertTrue(pool.release(b));
        assertFalse(pool.release(new Object()));
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());

        SynchronizedPool shared = new SynchronizedPool(64);
        AtomicInteger faults = new AtomicInteger();
        // In each run of 64 steps a thread releases 32 new objects, then acquires 32. The pool's
        // size is the sum of each thread's releases minus acquires, at most 32 per thread, so 64
        // slots never overflow and an acquiring thread has always left an object in. Each refused
        // release, null acquire or exception counts as a fault.
        Runnable churn = () -> {
            try {
                for (int i = 0; i < 50_000 * 64; i++) {
                    if (i % 64 < 32 ? !shared.release(new Object()) : shared.acquire() == null) faults.incrementAndGet();
                }
            } catch (RuntimeException e) {
                faults.incrementAndGet();
            }
        };
        Thread other = new Thread(churn);
        other.start();
        churn.run();
        other.join();
        assertEquals(0, faults.get());
        assertNull(shared.acquire());
    }
}
