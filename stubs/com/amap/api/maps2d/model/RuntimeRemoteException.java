// Stand-in for the AMap 2D map SDK class RuntimeRemoteException: a RemoteException of the map engine, rethrown unchecked.
package com.amap.api.maps2d.model;

import android.os.RemoteException;

public class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) { super(e); }
    public RuntimeRemoteException(String message) { super(message); }
}
