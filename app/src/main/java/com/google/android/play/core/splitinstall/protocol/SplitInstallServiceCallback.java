/*
 * Receives split-install status callbacks over Binder. The constructor registers the descriptor
 * that BinderWrapper checks on each incoming user transaction. dispatchTransact then maps
 * transaction codes 1 to 8 onto the on-handlers of ISplitInstallServiceCallbackProxy, reading each
 * argument from the parcel in the order the sender wrote it.
 */
package com.google.android.play.core.splitinstall.protocol;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.binder.BinderWrapper;
import com.google.android.binder.ParcelHelper;

public abstract class SplitInstallServiceCallback extends BinderWrapper implements ISplitInstallServiceCallbackProxy {
  protected SplitInstallServiceCallback() {
    super("com.alibaba.wireless.cigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback");
  }

  /**
   * Returns false for any code outside 1 to 8, so onTransact reports that code as unhandled. Codes
   * 1 to 4 read a session id before one Bundle; codes 5, 6 and 8 read only a Bundle; code 7 reads
   * a typed list of Bundles. Reads must stay in this order, or every following value is misparsed.
   */
  protected final boolean dispatchTransact(int paramInt, Parcel paramParcel) {
    boolean flag = true;
    switch (paramInt) {
      default:
        flag = false;
        break;
      case 1:
        onStartInstall(paramParcel.readInt(), ParcelHelper.createFromParcel(paramParcel, Bundle.CREATOR));
        break;
      case 2:
        {
          int sessionId = paramParcel.readInt();
          // The bundle is read to consume it but not passed on
          ParcelHelper.createFromParcel(paramParcel, Bundle.CREATOR);
          onCompleteInstall(sessionId);
          break;
        }
      case 3:
        onCancelInstall(paramParcel.readInt(), ParcelHelper.createFromParcel(paramParcel, Bundle.CREATOR));
        break;
      case 4:
        onGetSession(paramParcel.readInt(), ParcelHelper.createFromParcel(paramParcel, Bundle.CREATOR));
        break;
      case 5:
        onDeferredUninstall(ParcelHelper.createFromParcel(paramParcel, Bundle.CREATOR));
        break;
      case 6:
        onDeferredInstall(ParcelHelper.createFromParcel(paramParcel, Bundle.CREATOR));
        break;
      case 7:
        onGetSessionStates(paramParcel.createTypedArrayList(Bundle.CREATOR));
        break;
      case 8:
        onError(ParcelHelper.createFromParcel(paramParcel, Bundle.CREATOR));
    }
    return flag;
  }
}
