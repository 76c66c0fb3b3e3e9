// Stand-in for the outside class IFidoService (com.garletra.android.framework.service, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.service;

import android.os.IBinder;

public class IFidoService {
    public IFidoService() {
    }

    public IFidoService asBinder() {
        return this;
    }

    public boolean pingBinder() {
        return false;
    }

    public int processXmlCommand(java.util.List<String> a0) throws android.os.RemoteException {
        return 0;
    }

    public static class Stub {
        public Stub() {
        }

        public static com.garletra.android.framework.service.IFidoService asInterface(IBinder a0) {
            return null;
        }
    }
}
