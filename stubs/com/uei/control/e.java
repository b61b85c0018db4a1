/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the proxy of the
 * setup service. Each call is one transaction on the bound service's binder, under the token
 * "com.uei.control.ISetup" (the action IRBlaster binds it with); the answer is read from the
 * reply, and a transaction that fails or is not handled is a RemoteException.
 */
package com.uei.control;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class e {

    private static final String DESCRIPTOR = "com.uei.control.ISetup";

    private final IBinder remote;

    public e(IBinder remote) {
        this.remote = remote;
    }

    /** Requests a setup session; returns its ID, 0 for none. */
    public long a() throws RemoteException {
        return a.call(remote, 1, a.request(DESCRIPTOR)).readLong();
    }

    /** Checks a session; returns its status. */
    public int a(long sessionId) throws RemoteException {
        Parcel data = a.request(DESCRIPTOR);
        data.writeLong(sessionId);
        return a.call(remote, 2, data).readInt();
    }

    /** Activates the services with the encoded token. */
    public boolean a(String token) throws RemoteException {
        Parcel data = a.request(DESCRIPTOR);
        data.writeString(token);
        return a.call(remote, 3, data).readInt() != 0;
    }

    /** Returns the most recent result code. */
    public int b() throws RemoteException {
        return a.call(remote, 4, a.request(DESCRIPTOR)).readInt();
    }

    /** Registers the ready callback. */
    public void a(f callback) throws RemoteException {
        Parcel data = a.request(DESCRIPTOR);
        data.writeStrongBinder(callback.asBinder());
        a.call(remote, 5, data);
    }

    /** Unregisters the ready callback. */
    public void b(f callback) throws RemoteException {
        Parcel data = a.request(DESCRIPTOR);
        data.writeStrongBinder(callback.asBinder());
        a.call(remote, 6, data);
    }

    /** Registers the learning callback. */
    public void a(c callback) throws RemoteException {
        Parcel data = a.request(DESCRIPTOR);
        data.writeStrongBinder(callback.asBinder());
        a.call(remote, 7, data);
    }
}
