// Stand-in for the AMap search services SDK class GeocodeSearch: there is no search server here, so each query fails as
// unreachable: the async ones tell the listener on the main thread with a null result and
// the failure code, the blocking one throws AMapException.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException { }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) { listener = l; }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        throw new AMapException(AMapException.AMAP_CLIENT_NETWORK_EXCEPTION);
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        throw new AMapException(AMapException.AMAP_CLIENT_NETWORK_EXCEPTION);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        MAIN.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        MAIN.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onGeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
