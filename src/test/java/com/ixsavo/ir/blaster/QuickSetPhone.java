/*
 * Registers fake packages and binder services with Robolectric, so that IRBlaster's binds resolve
 * to in-process stubs that read the parcels in the SDK's argument order. Both services are served
 * under one component of the SDK package and are told apart by the intent action. Constructing a
 * phone changes the shared application, so a test creates it before IRBlaster looks for the SDK.
 * The lists are synchronized because transactions may arrive from IRBlaster's threads while the
 * test reads them.
 */
package com.ixsavo.ir.blaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The phone's side of LG's QuickSet SDK, played by the tests: installed packages, and the SDK's
 * control and setup services, which record what they are sent and answer success. The setup
 * service tells its ready callback at once that the services are ready.
 */
public class QuickSetPhone {

    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    final List<Integer> setupCalls = Collections.synchronizedList(new ArrayList<Integer>());
    /** What the control service answers a send with. */
    int sendStatus = 0;

    /**
     * Adds a package to the shadow package manager with the given enabled flag; the tests use this
     * flag to tell the download and enable paths apart.
     */
    public static void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** QREmote and the QuickSet SDK installed, and the SDK's services ready to be bound. */
    public QuickSetPhone() {
        install("com.lge.qremote", true);
        install("com.uei.lg.quicksetsdk", true);
        serve("com.uei.control.IControl", new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface consumes the interface token first, so the arguments that
                // follow are read in order.
                data.enforceInterface("com.uei.control.IControl");
                reply.writeNoException();
                // Transaction 2 is the send: its frequency int and pattern array are recorded, for
                // example as 38000:[500, 250], and the reply carries sendStatus. Every other code
                // answers 0.
                if (code == 2) {
                    sent.add(data.readInt() + ":" + Arrays.toString(data.createIntArray()));
                    reply.writeInt(sendStatus);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        });
        serve("com.uei.control.ISetup", new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface("com.uei.control.ISetup");
                // Every setup code is recorded, so tests can check whether a call such as 7 was
                // made.
                setupCalls.add(code);
                reply.writeNoException();
                // Code 1 answers a long and every other code an int, so each caller reads the type
                // it expects.
                if (code == 1) {
                    reply.writeLong(0);
                } else {
                    reply.writeInt(0);
                }
                // Code 5 carries a callback binder; the stub calls its transaction 1 one-way with
                // an int 0, which is the ready that IRBlaster passes on at once.
                if (code == 5) {
                    Parcel ready = Parcel.obtain();
                    ready.writeInterfaceToken("com.uei.control.f");
                    ready.writeInt(0);
                    data.readStrongBinder().transact(1, ready, null, IBinder.FLAG_ONEWAY);
                }
                return true;
            }
        });
    }

    private static void serve(String action, IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent action picks which binder a bind gets, which is why both services can share
        // this one component.
        ComponentName name = new ComponentName("com.uei.lg.quicksetsdk", "com.uei.control.Service");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setComponent(name), name, service);
    }
}
