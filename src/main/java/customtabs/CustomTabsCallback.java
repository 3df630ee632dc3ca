/*
 * Declares a Binder callback interface and a Stub that turns incoming transactions back into
 * method calls. onTransact checks the interface token, reads arguments from the Parcel in the
 * order the sender wrote them, calls the matching abstract method and writes a no-exception header
 * into the reply. Each Bundle or Uri argument is preceded by an int flag, where zero means null.
 * Code 7 is the only one that sends a Bundle back in the reply.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface CustomTabsCallback extends IInterface {
    void onExtraCallback(String callbackName, Bundle args);

    void onNavigationEvent(int navigationEvent, Bundle extras);

    Bundle onExtraCallbackWithResult(String callbackName, Bundle args);

    void onPostMessage(String message, Bundle extras);

    void onMessageChannelReady(Bundle extras);

    void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);

    abstract class Stub extends Binder implements CustomTabsCallback {
        public Stub() {
            // Registers this object under the descriptor, so a queryLocalInterface call on it with
            // that descriptor returns it directly.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle extras = null;
            // INTERFACE_TRANSACTION only asks for the descriptor string, which the else branch
            // answers.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Codes map as follows: 2 is navigation event, 3 extra callback, 4 message channel
                // ready, 5 post message, 6 relationship validation result and 7 extra callback
                // with result.
                switch (code) {
                    case 2:
                        // enforceInterface reads the token the caller wrote first and throws a
                        // SecurityException if it names another interface.
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        int navigationEvent = data.readInt();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onNavigationEvent(navigationEvent, extras);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String callbackName = data.readString();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onExtraCallback(callbackName, extras);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onMessageChannelReady(extras);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String message = data.readString();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onPostMessage(message, extras);
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        int relation = data.readInt();
                        // Case 6 reads relation, a flag and an optional Uri, result as an int
                        // where non-zero is true, then a flag and an optional Bundle. For example,
                        // flags 0, 1, 1 give a null Uri, result true and a Bundle.
                        Uri requestedOrigin = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                        boolean result = data.readInt() != 0;
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onRelationshipValidationResult(relation, requestedOrigin, result, extras);
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String resultCallbackName = data.readString();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        Bundle callbackResult = onExtraCallbackWithResult(resultCallbackName, extras);
                        reply.writeNoException();
                        // After the no-exception header, the reply carries a flag: 1 followed by
                        // the Bundle, or 0 for null. PARCELABLE_WRITE_RETURN_VALUE marks the
                        // Bundle as a return value.
                        if (callbackResult != null) {
                            reply.writeInt(1);
                            callbackResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    default:
                        // Other codes are left to Binder.onTransact.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("android.support.customtabs.ICustomTabsCallback");
                return true;
            }
        }
    }
}
