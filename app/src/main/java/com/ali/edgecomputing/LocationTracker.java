package com.ali.edgecomputing;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.walle.datacollector.WADataCollector;

import java.util.HashMap;

/**
 * Receives location updates on the collector thread and forwards each successful fix to ProtoDB
 * and WADataCollector.
 */
class LocationTracker {

    private static volatile TBLocationDTO locationDTO = null;
    /**
     * No-op runnable; nothing in this class posts it.
     */
    private static volatile Runnable locationRunnable = new Runnable() {
        public void run() {
        }
    };


    public static void initLocation(Context context) {

        TBLocationClient client = TBLocationClient.newInstance(context);
        TBLocationOption option = new TBLocationOption();
        // Callbacks are delivered on the collector handler's looper.
        client.onLocationChanged(option, new TBLocationCallback() {
            @Override
            public void onLocationChanged(TBLocationDTO tbLocationDTO) {
                // Only fixes with isNavSuccess set are kept; others are dropped silently.
                if (tbLocationDTO != null && tbLocationDTO.isNavSuccess) {
                    locationDTO = tbLocationDTO;
                    // Any failure, such as an unboxing error on accuracy or a failed parse of
                    // cityCode, is caught so the callback never throws.
                    try {
                        String wifiName = NetworkUtils.getWifiName(ProtoDBGlobal.instance().context);
                        int wifiStr = NetworkUtils.getWifiRssi(ProtoDBGlobal.instance().context);

                        // Accuracy is truncated to whole units before the float conversion, e.g.
                        // 12.7 becomes 12.0.
                        ProtoDB.instance().location(Float.valueOf(locationDTO.latitude), Float.valueOf(locationDTO.longitude),
                                (float) locationDTO.accuracy.intValue(), wifiName, wifiStr, Integer.valueOf(locationDTO.cityCode));

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("latitude", Float.valueOf(locationDTO.latitude));
                        map.put("longitude", Float.valueOf(locationDTO.longitude));
                        map.put("accuracy", (float) locationDTO.accuracy.intValue());
                        map.put("wifiName", wifiName);
                        map.put("wifiRSSI", wifiStr);
                        map.put("cityCode", Integer.valueOf(locationDTO.cityCode));

                        // Keyed by the current time in milliseconds as a decimal string.
                        WADataCollector.getInstance().commit("location", "location", Long.toString(System.currentTimeMillis()), map);

                    } catch (Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                    }
                }
            }
        }, ProtoDBGlobal.instance().handler().getLooper());
    }
}
