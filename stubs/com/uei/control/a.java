/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the proxy of the
 * control service. Each call is one transaction on the bound service's binder, under the token
 * "com.uei.control.IControl" (the action IRBlaster binds it with); the answer is read from the
 * reply, and a transaction that fails or is not handled is a RemoteException.
 */
package com.uei.control;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class a {

    private static final String DESCRIPTOR = "com.uei.control.IControl";

    private final IBinder remote;

    public a(IBinder remote) {
        this.remote = remote;
    }

    /** Registers the control callback. */
    public void a(b callback) throws RemoteException {
        Parcel data = request(DESCRIPTOR);
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(remote, 1, data);
    }

    /** Sends a pattern; returns the service's status. */
    public int a(int deviceId, int[] pattern) throws RemoteException {
        Parcel data = request(DESCRIPTOR);
        data.writeInt(deviceId);
        data.writeIntArray(pattern);
        return call(remote, 2, data).readInt();
    }

    /** Stops sending and learning; returns the service's status. */
    public int a() throws RemoteException {
        return call(remote, 3, request(DESCRIPTOR)).readInt();
    }

    static Parcel request(String descriptor) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    static Parcel call(IBinder remote, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            if (!remote.transact(code, data, reply, 0)) {
                throw new RemoteException("Transaction " + code + " was not handled");
            }
        } finally {
            data.recycle();
        }
        reply.readException();
        return reply;
    }
}
