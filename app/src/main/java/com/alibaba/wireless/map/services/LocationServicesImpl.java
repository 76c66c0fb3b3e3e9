/*
 * Provides one-shot device location through the AMap location SDK. Each getLocationInfo call
 * builds its own client set for a single fix with address data. It starts locating, turns the
 * first result into a LocateInfo or an error message for the listener, and then destroys the
 * client. init does nothing, so no setup order is required. Router carries a route path constant.
 */
package com.alibaba.wireless.map.services;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.locate.ILocationServices;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.util.AppBaseUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationServicesImpl implements ILocationServices {


    @Override
    public void init(Context context) {
    }

    @Override
    public void getLocationInfo(final LocateListener locateListener) {
        // Each call gets a fresh client, so calls that overlap do not share state.
        final AMapLocationClient locationClient = createOnceAMapLocationClient();

        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null location gives the listener no callback, but the client is still
                // destroyed below.
                if (location != null) {
                    // AMap reports success with error code 0; any other code carries a message in
                    // getErrorInfo.
                    if (location.getErrorCode() == 0) {
                        LocateInfo info = new LocateInfo();
                        // Numeric values are turned into strings because LocateInfo's setters take
                        // strings.
                        info.setLongtitude(String.valueOf(location.getLongitude()));
                        info.setLatitude(String.valueOf(location.getLatitude()));
                        info.setAccurancy(String.valueOf(location.getAccuracy()));
                        info.setTime(String.valueOf(location.getTime()));
                        info.setMethod(location.getProvider());
                        info.setStreet(location.getStreet());
                        info.setCity(location.getCity());
                        info.setDistrict(location.getDistrict());
                        info.setPoiName(location.getPoiName());
                        info.setAoiName(location.getAoiName());
                        info.setNumber(location.getStreetNum());

                        Log.i("AMAP", "Location is: " +
                                info.getCity() + "," +
                                info.getDistrict() + "," +
                                info.getStreet());

                        if (locateListener != null) {
                            locateListener.onLocateSuccess(info);
                        }
                    } else {
                        Log.w("AMAP", "Locate fail: " + location.getErrorInfo());

                        if (locateListener != null) {
                            locateListener.onLocateFail(location.getErrorInfo());
                        }
                    }
                }

                // With once-location set, one result is expected, so the client is released after
                // its first callback.
                locationClient.onDestroy();
            }
        });

        locationClient.startLocation();
    }

    private AMapLocationClient createOnceAMapLocationClient() {
        AMapLocationClient locationClient;

        try {
            // The constructor declares a checked exception; it is rethrown unchecked, so
            // getLocationInfo throws before any listener is set.
            locationClient = new AMapLocationClient(AppBaseUtil.getApplication());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        // setLocationProtocol is static, so HTTPS applies to every location client in the process,
        // not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        // With the cache disabled, every call asks for a new fix instead of reusing an earlier
        // one.
        option.setLocationCacheEnable(false);
        locationClient.setLocationOption(option);

        return locationClient;
    }

    /**
     * Holds the route path constant for this service.
     */
    public @interface Router{
        String PATH = "/dynamicMagicMap/location_services";
    }
}
