// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) AIDL interface IAuthAidlService: the calls the app makes on it or implements.
// In the form of a generated AIDL interface, local binders only: asInterface gives the service's own Stub when the binder is
// in this process; no remote liveness service is reached from here, so a foreign binder gives null.
package com.alibaba.security.biometrics.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthAidlService extends IInterface {

    abstract class Stub extends Binder implements IAuthAidlService {
        private static final String DESCRIPTOR = "com.alibaba.security.biometrics.aidl.IAuthAidlService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAuthAidlService ? (IAuthAidlService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void process(int action, Bundle params, IAuthCallback callback) throws RemoteException;

    Bundle processSync(int action, Bundle params) throws RemoteException;

    Bundle endLivenessDetect(int reason, Bundle params) throws RemoteException;

    String getVersion() throws RemoteException;

    Bundle restartLivenessDetect(Bundle params) throws RemoteException;

    Bundle extractFeature(Bundle params) throws RemoteException;

    Bundle faceDetect(Bundle params) throws RemoteException;
}
