/*
 * Declares a Binder service interface for opening sessions, warming up and validating
 * relationships. Its Stub has an asInterface method that picks a direct local object or a Proxy.
 * The Proxy writes the interface token and arguments into a pooled Parcel and sends it under a
 * fixed code: 2 for warmup, 3 newSession, 9 validateRelationship and 10 newSessionWithExtras. It
 * then reads an exception header and an int result, where non-zero means true. Both parcels are
 * recycled in finally on every path, including thrown exceptions.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    boolean newSessionWithExtras(CustomTabsCallback callback, Bundle bundle) throws RemoteException;

    boolean validateRelationship(CustomTabsCallback callback, int relation, Uri originAsUri, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements CustomTabsService {
        public static CustomTabsService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder's object lives in this process under this
            // descriptor, so calls skip parceling. Anything else is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iin == null || !(iin instanceof CustomTabsService)) {
                return new Proxy(obj);
            }
            return (CustomTabsService) iin;
        }

        private static class Proxy implements CustomTabsService {
            /**
             * Shared by all proxies and read through getDefaultImpl. A call goes here only when
             * transact returns false.
             */
            public static CustomTabsService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                boolean _result = false;
                // Obtained from the Parcel pool, so both parcels must be recycled once the reply
                // is read.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback travels as a binder so the service can call it back; a null
                    // callback writes a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // When transact returns false and a default implementation is set, the call is
                    // handed to it. Otherwise the reply is parsed, and readException rethrows any
                    // exception the remote side reported.
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().newSession(callback);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // flags is written as a full 64-bit long.
                    _data.writeLong(flags);
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().warmup(flags);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle extras) throws RemoteException {
                // Starts true and turns false only on a zero reply, which gives the same mapping
                // as the methods that start from false.
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Writes flag 1 then the Bundle, or flag 0 alone, matching how the receiver
                    // reads optional parcelables.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(10, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().newSessionWithExtras(callback, extras);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean validateRelationship(CustomTabsCallback callback, int relation, Uri originAsUri, Bundle extras) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The argument order is callback, relation, Uri flag and Uri, then Bundle flag
                    // and Bundle; the receiver must read in this order.
                    _data.writeInt(relation);
                    if (originAsUri != null) {
                        _data.writeInt(1);
                        originAsUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(9, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().validateRelationship(callback, relation, originAsUri, extras);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the shared fallback used when a transaction is not handled. It stays null unless
         * something assigns it.
         */
        public static CustomTabsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
