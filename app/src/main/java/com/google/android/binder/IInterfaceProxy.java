/*
 * Acts as the client-side proxy for a remote IBinder. Subclasses build a request with obtainData,
 * which starts the parcel with the descriptor's interface token, then send it with transact.
 * transact recycles the data parcel as well as its own reply parcel, so callers must not touch the
 * data parcel afterwards.
 */
package com.google.android.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class IInterfaceProxy implements IInterface {
  private final String mDescriptor;
  private final IBinder mRemote;

  protected IInterfaceProxy(IBinder paramIBinder, String paramString) {
    this.mRemote = paramIBinder;
    this.mDescriptor = paramString;
  }

  public IBinder asBinder() {
    return this.mRemote;
  }

  protected final Parcel obtainData() {
    Parcel localParcel = Parcel.obtain();
    localParcel.writeInterfaceToken(this.mDescriptor);
    return localParcel;
  }

  protected final void transact(int paramInt, Parcel paramParcel)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try {
      // Flag 1 is IBinder.FLAG_ONEWAY, so the caller does not wait for the remote side to finish.
      this.mRemote.transact(paramInt, paramParcel, localParcel, 1);
      localParcel.readException();
      return;
    } finally {
      localParcel.recycle();
      paramParcel.recycle();
    }
  }
}
