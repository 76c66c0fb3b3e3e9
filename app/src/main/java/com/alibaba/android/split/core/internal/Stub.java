/*
 * A Binder base class that registers itself under the given descriptor. It sends incoming
 * transactions to the two-argument onTransact, which subclasses override; the default there
 * returns false.
 */
package com.alibaba.android.split.core.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class Stub extends Binder implements IInterface {
    public Stub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean byDefault = false;

        // Codes up to 16777215, the Binder limit for user transactions, must carry this interface
        // token; higher system codes go to Binder's own handling first.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            byDefault = super.onTransact(code, data, reply, flags);
        }

        if (byDefault) {
            return true;
        }

        return onTransact(code, data);
    }

    public boolean onTransact(int transactionCode, Parcel parcel) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
