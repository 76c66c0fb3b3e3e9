/*
 * Acts as a Binder base class. onTransact hands transaction codes above the user range to Binder
 * itself. For user codes it first checks the interface token against the descriptor given to the
 * constructor, then passes the call to dispatchTransact, which subclasses override to decode it.
 */
package com.google.android.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderWrapper extends Binder implements IInterface {

  protected BinderWrapper(String paramString) {
    attachInterface(this, paramString);
  }

  public IBinder asBinder() {
    return this;
  }

  protected boolean dispatchTransact(int paramInt, Parcel paramParcel) {
    return false;
  }

  protected boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    // Codes above the user range are system transactions handled by Binder itself
    boolean flag1 = paramInt1 > 16777215;
    boolean flag2 = false;
    boolean flag3;
    if (flag1) {
      flag3 = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    } else {
      paramParcel1.enforceInterface(getInterfaceDescriptor());
      flag3 = false;
    }
    // When Binder already handled a code, dispatchTransact is skipped; otherwise
    // dispatchTransact's result alone decides whether the call counts as handled.
    if ((flag3) || (dispatchTransact(paramInt1, paramParcel1))) {
      flag2 = true;
    }
    return flag2;
  }
}
