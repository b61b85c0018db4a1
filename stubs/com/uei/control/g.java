/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the binder side of
 * the ready callback. The service's transaction 1, under the token "com.uei.control.f", reaches
 * a(int).
 */
package com.uei.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class g extends Binder implements f {

    private static final String DESCRIPTOR = "com.uei.control.f";

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        a(data.readInt());
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
