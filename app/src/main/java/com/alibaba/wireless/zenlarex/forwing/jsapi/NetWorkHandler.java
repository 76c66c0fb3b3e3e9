/*
 * Answers web-page queries about connectivity and location. The first parameter selects one of
 * four queries, and the matching value is put into a map that becomes the result's data. The
 * result is always marked successful. Boolean answers are stored as strings, while the location
 * query copies latitude, longitude and city from the locate client. isOPen backs the GPS query by
 * asking the system location service.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.location.LocationManager;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import locate.LocateClient;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

public class NetWorkHandler implements AliWvJsInterface {

    @Override
    public WvResult handler(AliWvContext ctx, String... params) {
        Context context = ctx.getBaseContext();

        WvResult result = new WvResult();

        Map<String, Object> data = new HashMap<String, Object>();
        result.data = data;

        // params must hold at least one element. An unrecognised action leaves the map empty, but
        // the result is still marked successful.
        String action = params[0];
        if(action.equals("isAvailable")) {
            data.put("isavailable", String.valueOf(NetWorkUtils.isNetworkAvailable(context)));
        }
        else if(action.equals("getNetworkType")) {
            data.put("nettype", NetWorkUtils.getNetworkType(context));
        }
        else if(action.equals("isGpsEnable")) {
            data.put("gpsenable", String.valueOf(isOPen(context)));
        }
        else if(action.equals("getGpsInfo")) {
            LocateInfo locationInfo = LocateClient.getLocateInfo();
            data.put("lat", locationInfo.getLatitude());
            data.put("lon", locationInfo.getLongtitude());
            data.put("city", locationInfo.getCity());
        }
        result.success = true;

        return result;
    }

    /**
     * Returns true when either the satellite provider or the network provider is enabled, so a
     * device with only network location switched on still reports gpsenable as "true".
     */
    public boolean isOPen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        } else {
            return false;
        }
    }
}
