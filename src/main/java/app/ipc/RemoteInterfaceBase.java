/*
 * Client-side base for Binder proxies. newRequestParcel starts a request with the interface token,
 * and transactAndRead sends it and returns the reply.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceBase implements android.os.IInterface {
    private final IBinder binder;

    private final String descriptor;


    /**
     * Always recycles data, so callers must not reuse it. The returned reply belongs to the
     * caller, who must recycle it. Flags of 0 make the call wait for the reply.
     */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();

        try {
            this.binder.transact(code, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    public final IBinder asBinder() {
        return this.binder;
    }

    protected RemoteInterfaceBase(IBinder remote, String descriptor) {
        this.binder = remote;
        this.descriptor = descriptor;

    }

    protected final Parcel newRequestParcel() {
        final Parcel tempParcel = Parcel.obtain();
        tempParcel.writeInterfaceToken(this.descriptor);

        return tempParcel;
    }
}
