/*
 * Pins down the binder wire format of CustomTabsService.Stub and CustomTabsCallback.Stub. The
 * first test gives the service proxy a fake browser Binder whose onTransact decodes each call into
 * a string, fixing codes, argument order and how nulls and booleans travel. The second test writes
 * parcels by hand and transacts them on a recording callback stub, checking which method each code
 * reaches and what reply it writes.
 */
package customtabs;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsBinderTest {
    static final String SERVICE = "android.support.customtabs.ICustomTabsService";
    static final String CALLBACK = "android.support.customtabs.ICustomTabsCallback";
    /**
     * Shared by the fake browser and by every RecordingCallback, which as an inner class records
     * here too.
     */
    final List<String> seen = new ArrayList<>();

    static Bundle bundle(String v) {
        Bundle b = new Bundle();
        b.putString("k", v);
        return b;
    }

    static String str(Bundle b) {
        // Gives the text "null" for a missing bundle, so null arguments show up in the records.
        return b == null ? "null" : b.getString("k");
    }

    @Test
    public void serviceProxySendsCodesAndArgumentsInOrder() throws Exception {
        assertNull(CustomTabsService.Stub.asInterface(null));
        CustomTabsService local = (CustomTabsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CustomTabsService.class}, (p, m, a) -> null);
        Binder localBinder = new Binder();
        localBinder.attachInterface(local, SERVICE);
        // A binder that carries a local interface under the descriptor is returned as that object
        // itself, with no proxy in between.
        assertSame(local, CustomTabsService.Stub.asInterface(localBinder));

        CustomTabsCallback callback = new RecordingCallback();
        Binder browser = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws unless the proxy wrote the SERVICE interface token first.
                data.enforceInterface(SERVICE);
                // Code 2 is warmup and carries a long. Every other code starts with the callback's
                // binder, which is the RecordingCallback itself, since a stub is its own binder.
                String s = code + (code == 2 ? " " + data.readLong() : data.readStrongBinder() == callback ? " cb" : " ?");
                // Code 9 then carries the relation int and a Uri, preceded by a presence flag
                // where 0 means null.
                if (code == 9) s += " " + data.readInt() + " " + (data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null);
                // Codes 9 and 10 end with a Bundle behind the same kind of presence flag.
                if (code == 9 || code == 10) s += " " + str(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                seen.add(s);
                reply.writeNoException();
                // The proxy reads the reply as a boolean, with any non-zero int being true. Code 3
                // answers 5, so newSession gives true; code 10 answers 0, so newSessionWithExtras
                // gives false.
                reply.writeInt(code == 3 ? 5 : code == 9 ? 1 : 0);
                return true;
            }
        };
        CustomTabsService service = CustomTabsService.Stub.asInterface(browser);
        assertTrue(service.newSession(callback));
        // 1L << 40 is 1099511627776, beyond int range, so the record proves the long went through
        // whole.
        assertFalse(service.warmup(1L << 40));
        assertFalse(service.newSessionWithExtras(callback, bundle("x")));
        assertTrue(service.validateRelationship(callback, 2, Uri.parse("https://a.ca"), null));
        assertEquals(List.of("3 cb", "2 1099511627776", "10 cb x", "9 cb 2 https://a.ca null"), seen);
    }

    Parcel send(int code, Consumer<Parcel> args) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(CALLBACK);
        args.accept(data);
        assertTrue(new RecordingCallback().transact(code, data, reply, 0));
        return reply;
    }

    @Test
    public void callbackStubHandsCodesToMethods() throws Exception {
        send(2, d -> { d.writeInt(5); d.writeInt(1); bundle("nav").writeToParcel(d, 0); });
        send(3, d -> { d.writeString("extra"); d.writeInt(0); });
        send(4, d -> { d.writeInt(1); bundle("ready").writeToParcel(d, 0); });
        send(5, d -> { d.writeString("msg"); d.writeInt(0); });
        // Code 6 carries relation 2, a present Uri, the int 1 read as true, and an absent bundle.
        send(6, d -> { d.writeInt(2); d.writeInt(1); Uri.parse("https://a.ca").writeToParcel(d, 0); d.writeInt(1); d.writeInt(0); });
        Parcel reply = send(7, d -> { d.writeString("ask"); d.writeInt(1); bundle("q").writeToParcel(d, 0); });
        assertEquals(List.of("navigation 5 nav", "extra null", "ready ready", "post msg null",
                "relationship 2 https://a.ca true null", "withResult ask q"), seen);
        // Throws if the stub wrote an exception into the reply.
        reply.readException();
        assertEquals(1, reply.readInt());
        assertEquals("answer", str(Bundle.CREATOR.createFromParcel(reply)));

        Parcel descriptor = Parcel.obtain();
        // INTERFACE_TRANSACTION needs no token in the data parcel, and its reply holds the
        // interface descriptor.
        assertTrue(new RecordingCallback().transact(Binder.INTERFACE_TRANSACTION, Parcel.obtain(), descriptor, 0));
        assertEquals(CALLBACK, descriptor.readString());
    }

    class RecordingCallback extends CustomTabsCallback.Stub {
        public void onNavigationEvent(int e, Bundle b) { seen.add("navigation " + e + " " + str(b)); }
        public void onExtraCallback(String n, Bundle b) { seen.add(n + " " + str(b)); }
        public void onMessageChannelReady(Bundle b) { seen.add("ready " + str(b)); }
        public void onPostMessage(String m, Bundle b) { seen.add("post " + m + " " + str(b)); }
        public void onRelationshipValidationResult(int r, Uri o, boolean ok, Bundle b) {
            seen.add("relationship " + r + " " + o + " " + ok + " " + str(b));
        }
        public Bundle onExtraCallbackWithResult(String n, Bundle b) {
            seen.add("withResult " + n + " " + str(b));
            return bundle("answer");
        }
    }
}
