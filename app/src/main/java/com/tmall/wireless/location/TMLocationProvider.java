/*
 * Turns an integer location-source code into a Chinese description string. getProvider is the only
 * public entry point and hands the code to a private switch over the type constants above.
 */
package com.tmall.wireless.location;

import com.alibaba.wireless.belrevia.Dog;

public final class TMLocationProvider {

    //GPS定位模式
    public static final int LOCATION_TYPE_GPS = 1;
    //智能检测位置无变化，返回上次定位结果
    public static final int LOCATION_TYPE_FAST = 2;
    //与上次定位的请求串相似度高
    public static final int LOCATION_TYPE_SAME_REQ = 3;
    //缓存定位
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    //wifi定位
    public static final int LOCATION_TYPE_WIFI = 5;
    //基站定位
    public static final int LOCATION_TYPE_CELL = 6;
    //AMAP补偿
    public static final int LOCATION_TYPE_AMAP = 7;

    public static final String MSG_WIFI = "Wifi定位";
    public static final String MSG_BASE_STATION = "基站定位";
    public static final String MSG_GPS = "GPS定位";
    public static final String MSG_CACHE_LOCATION = "缓存定位";
    public static final String MSG_LAST_NET_LOCATION = "与上次定位的请求串相似度高(WIFI或者基站)";
    public static final String MSG_LAST_LOCATION = "智能检测位置无变化，返回上次定位结果";
    public static final String MSG_AMAP = "补偿定位";

    static {
        Dog.watch(133, "com.tmall.android:tmallandroid_location");
    }

    /**
     * Never returns null, because every branch of the switch assigns one of the MSG_ constants.
     * For example, 5 yields MSG_WIFI.
     */
    public static String getProvider(int locationStyleCode){
        return mappingAMapCode(locationStyleCode);
    }

    private static String mappingAMapCode(int locationStyleCode) {
        String msg;
        switch (locationStyleCode) {
            case LOCATION_TYPE_GPS:
                msg = MSG_GPS;
                break;
            case LOCATION_TYPE_WIFI:
                msg = MSG_WIFI;
                break;
            case LOCATION_TYPE_CELL:
                msg = MSG_BASE_STATION;
                break;
            case LOCATION_TYPE_SAME_REQ:
                msg = MSG_LAST_NET_LOCATION;
                break;
            case LOCATION_TYPE_FIX_CACHE:
                msg = MSG_CACHE_LOCATION;
                break;
            case LOCATION_TYPE_FAST:
                msg = MSG_LAST_LOCATION;
                break;
            // There is no case for LOCATION_TYPE_AMAP (7), so it lands here. Any code not listed,
            // such as 0 or 42, also reads as the compensation description instead of failing.
            default:
                msg = MSG_AMAP;
                break;
        }
        return msg;
    }
}
