// Stand-in for the AMap 2D map engine (mapcore2d) interface MapFragmentDelegate: the engine side of a MapView's life cycle.
package com.amap.api.mapcore2d;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.amap.api.maps2d.AMapOptions;

public interface MapFragmentDelegate {
    void initContext(Context context);
    void setOptions(AMapOptions options);
    MapDelegate getDelegate() throws RemoteException;
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws RemoteException;
    void onResume() throws RemoteException;
    void onPause() throws RemoteException;
    void onDestroy() throws RemoteException;
    void onLowMemory() throws RemoteException;
    void onSaveInstanceState(Bundle outState) throws RemoteException;
}
