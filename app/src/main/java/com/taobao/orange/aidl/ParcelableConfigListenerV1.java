/*
 * Declares a one-method binder callback for config updates, written in the form that AIDL
 * generates. Stub is the receiving side: onTransact unpacks the group name and cache flag and
 * calls onConfigUpdate. Proxy is the sending side: it writes the same fields in the same order and
 * calls transact. asInterface chooses between them, returning the local object when the binder
 * lives in this process and a Proxy around it otherwise.
 */
package com.taobao.orange.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * for remote callback
 **/
public interface ParcelableConfigListenerV1 extends IInterface {
    void onConfigUpdate(String groupName, boolean isFromCache) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableConfigListenerV1 {
        /**
         * The proxy writes this token and onTransact checks it with enforceInterface, so both
         * sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.taobao.orange.aidl.ParcelableConfigListenerV1";
        static final int TRANSACTION_onConfigUpdate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object in the same
            // process, so asInterface returns it directly and skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ParcelableConfigListenerV1 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ParcelableConfigListenerV1) {
                return (ParcelableConfigListenerV1) iin;
            }
            // Any other binder is wrapped, so its calls are marshalled into parcels and sent
            // across processes.
            return new ParcelableConfigListenerV1.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConfigUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The flag travels as an int, 1 for true and 0 for false, matching the proxy.
                    // Any nonzero value reads as true.
                    boolean _arg1 = data.readInt() != 0;
                    onConfigUpdate(_arg0, _arg1);
                    // Writes the reply header that the proxy's readException expects.
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ParcelableConfigListenerV1 {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConfigUpdate(String groupName, boolean isFromCache) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupName);
                    _data.writeInt(isFromCache ? 1 : 0);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_onConfigUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool, so they are recycled even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
