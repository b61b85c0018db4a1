/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the binder side of
 * the learning callback. The service's transactions 1 and 2, under the token "com.uei.control.c",
 * reach a(int) and b(int).
 */
package com.uei.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class d extends Binder implements c {

    private static final String DESCRIPTOR = "com.uei.control.c";

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 1) {
            a(data.readInt());
        } else {
            b(data.readInt());
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
