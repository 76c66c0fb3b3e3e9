// Stand-in for the LWP (long-link IM protocol) SDK interface IAidlService: the link's service in its own process, reached over a binder; a message goes to it as a Bundle.
package com.selrovel.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAidlService extends IInterface {
    void send(Bundle message) throws RemoteException;

    /** The service's side of the binder; asInterface gives the caller's side. */
    abstract class AidlServiceStub extends Binder implements IAidlService {
        static final String DESCRIPTOR = IAidlService.class.getName();
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;

        public AidlServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAidlService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAidlService) return (IAidlService) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_send) {
                data.enforceInterface(DESCRIPTOR);
                Bundle message = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                send(message);
                if (reply != null) reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IAidlService {
            private final IBinder remote;
            Proxy(IBinder remote) { this.remote = remote; }

            @Override
            public IBinder asBinder() { return remote; }

            @Override
            public void send(Bundle message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
