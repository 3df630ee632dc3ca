package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks delivered over Binder. Each method has its own transaction code in Stub.onTransact,
 * and arguments must be read in the order the sender writes them.
 */
public interface CustomTabsCallback extends IInterface {
    void onExtraCallback(String callbackName, Bundle args);

    void onNavigationEvent(int navigationEvent, Bundle extras);

    Bundle onExtraCallbackWithResult(String callbackName, Bundle args);

    void onPostMessage(String message, Bundle extras);

    void onMessageChannelReady(Bundle extras);

    void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);

    abstract class Stub extends Binder implements CustomTabsCallback {
        public Stub() {
            // Registers this object under the descriptor, so a same-process caller can get it back
            // from queryLocalInterface instead of going through parcels.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by every case. It stays null when the Bundle presence flag is 0.
            Bundle _arg1 = null;
            // This code is answered with the descriptor string alone, before any interface check.
            if (code != 1598968902) {
                switch (code) {
                    case 2:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        int _arg0 = data.readInt();
                        if (data.readInt() != 0) {
                            _arg1 = Bundle.CREATOR.createFromParcel(data);
                        }
                        onNavigationEvent(_arg0, _arg1);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String _arg02 = data.readString();
                        if (data.readInt() != 0) {
                            _arg1 = Bundle.CREATOR.createFromParcel(data);
                        }
                        onExtraCallback(_arg02, _arg1);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        if (data.readInt() != 0) {
                            _arg1 = Bundle.CREATOR.createFromParcel(data);
                        }
                        onMessageChannelReady(_arg1);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String _arg03 = data.readString();
                        if (data.readInt() != 0) {
                            _arg1 = Bundle.CREATOR.createFromParcel(data);
                        }
                        onPostMessage(_arg03, _arg1);
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        int _arg04 = data.readInt();
                        // Read order is the int, the Uri flag and Uri, the boolean as an int, then
                        // the Bundle flag and Bundle.
                        Uri _arg12 = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                        boolean _arg2 = data.readInt() != 0;
                        if (data.readInt() != 0) {
                            _arg1 = Bundle.CREATOR.createFromParcel(data);
                        }
                        onRelationshipValidationResult(_arg04, _arg12, _arg2, _arg1);
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String _arg05 = data.readString();
                        if (data.readInt() != 0) {
                            _arg1 = Bundle.CREATOR.createFromParcel(data);
                        }
                        Bundle _result = onExtraCallbackWithResult(_arg05, _arg1);
                        // The exception header must come before the result. The result is a
                        // presence flag (1 or 0), followed by the Bundle only when it is present.
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    default:
                        // Unknown codes fall through to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("android.support.customtabs.ICustomTabsCallback");
                return true;
            }
        }
    }
}
