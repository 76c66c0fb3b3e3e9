// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) AIDL interface IAuthCallback: the calls the app makes on it or implements.
// In the form of a generated AIDL interface, local binders only (asInterface gives the Stub when it is in this process, else null).
package com.alibaba.security.biometrics.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthCallback extends IInterface {

    abstract class Stub extends Binder implements IAuthCallback {
        private static final String DESCRIPTOR = "com.alibaba.security.biometrics.aidl.IAuthCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAuthCallback ? (IAuthCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onMessage(String message, Bundle data) throws RemoteException;

    void onError(int code, Bundle data) throws RemoteException;

    void onSuccess(Bundle data) throws RemoteException;
}
