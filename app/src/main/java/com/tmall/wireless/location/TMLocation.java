/*
 * Plain data holder for one location result: status and provider codes, coordinates, accuracy and
 * address fields, filled by the location manager from the map SDK's result or from saved
 * preferences. toJSONData turns it into a nested JSON object. equals and hashCode treat two
 * results as equal when accuracy, latitude and longitude match.
 */
package com.tmall.wireless.location;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import org.json.JSONException;
import org.json.JSONObject;

public class TMLocation {
    /**
     * 定位状态
     *
     * @see TMLocationStatus
     */
    @Deprecated
    public TMLocationStatus mStatus;
    /**
     * 定位状态码，失败时为错误码
     */
    public int mLocStatus;

    /**
     * 位置信息来源
     */
    public Provider mProvider;
    /**
     * 定位类型
     *
     * @see TMLocationProvider
     */
    public int mLocProvider;
    /**
     * 纬度
     */
    public double mLatitude;

    /**
     * 经度
     */
    public double mLongitude;
    /**
     * 海拔高度
     */
    public double mAltitude;
    /**
     * 航向
     */
    public double mBearing;
    /**
     * 地址编码
     */
    public String mAreaCode;

    /**
     * 省份
     */
    public String mProvince;
    /**
     * 城市编码
     */
    public String mCityCode;
    /**
     * 城市
     */
    public String mCityName;

    /**
     * 城区
     */
    public String mDistrict;
    /**
     * 当前位置信息
     */
    public String mAddress;

    /**
     * 当前定位点的POI名称
     */
    public String mPoiName;
    public String mPoiId;

    /**
     * 道路信息
     */
    public String mRoad;

    /**
     * 位置的精度信息，定位结果与真实位置的误差的估计，单位为米
     */
    public double mAccuracy;

    /**
     * 通过设备信息反解出来的位置描述
     */
    public String mLocationDetail;

    static {
        Dog.watch(133, "com.tmall.android:tmallandroid_location");
    }

    /**
     * Builds {"status":{code,msg},"provider":{code,msg}}, then adds each other field only when it
     * is non-zero or a non-empty string; mCityCode and mPoiId are never written. Returns null only
     * if a put throws JSONException.
     */
    public JSONObject toJSONData() {
        try {
            JSONObject object = new JSONObject();
            JSONObject status = new JSONObject();
            status.put("code", mLocStatus);
            status.put("msg", TMLocationStatus.getStatus(mLocStatus));
            object.put("status", status);
            JSONObject provider = new JSONObject();
            provider.put("code", mLocProvider);
            provider.put("msg", TMLocationProvider.getProvider(mLocProvider));
            object.put("provider", provider);
            // Zero counts as absent, so a failed result with no coordinates yields just the status
            // and provider objects, e.g. a timeout result with status code 13 and provider code 0.
            if (mLatitude != 0) {
                object.put("latitude", mLatitude);
            }
            if (mLongitude != 0) {
                object.put("longitude", mLongitude);
            }
            if (mAccuracy != 0) {
                object.put("accuracy", mAccuracy);
            }
            if (mAltitude != 0) {
                object.put("altitude", mAltitude);
            }
            if (mBearing != 0) {
                object.put("heading", mBearing);
            }
            if (!TextUtils.isEmpty(mAreaCode)) {
                object.put("areaCode", mAreaCode);
            }
            if (!TextUtils.isEmpty(mProvince)) {
                object.put("province", mProvince);
            }
            if (!TextUtils.isEmpty(mCityName)) {
                object.put("city", mCityName);
            }
            if (!TextUtils.isEmpty(mDistrict)) {
                object.put("district", mDistrict);
            }
            if (!TextUtils.isEmpty(mPoiName)) {
                object.put("poiName", mPoiName);
            }
            if (!TextUtils.isEmpty(mAddress)) {
                object.put("address", mAddress);
            }
            if (!TextUtils.isEmpty(mRoad)) {
                object.put("road", mRoad);
            }
            if (!TextUtils.isEmpty(mLocationDetail)) {
                object.put("locationDetail", mLocationDetail);
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 位置信息来源的枚举类
     */
    @Deprecated
    public enum Provider {
        /**
         * Gps
         */
        GPS_PROVIDER("gps"),
        /**
         * 网络
         */
        NETWORK_PROVIDER("network"),
        /**
         * 混合定位
         */
        MIXED_PROVIDER("lbs");

        /**
         * Wire value returned by toString, e.g. "gps" for GPS_PROVIDER.
         */
        private String provide;

        Provider(String provider) {
            this.provide = provider;
        }

        /**
         * 获取定位来源
         *
         * @return String
         */
        public String toString() {
            return this.provide;
        }
    }

    /**
     * Indicates whether some other object is "equal to" this Location.
     *
     * @param object the reference object with which to compare.
     * @return {@code true} if accuracy, latitude and longitude match or the objects are the same;
     * {@code false} otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // Other fields such as address or status are ignored; when the three values differ, the
        // result falls back to identity through super.equals.
        if (object != null) {
            if (object instanceof TMLocation) {
                TMLocation location = (TMLocation) object;
                if (this.mAccuracy == location.mAccuracy
                        && this.mLatitude == location.mLatitude
                        && this.mLongitude == location.mLongitude) {
                    return true;
                }
            }

        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal results share a hash. Adding
        // 0.0 turns -0.0 into 0.0: -0.0 == 0.0 passes equals, but the two boxed values hash
        // differently, so the addition keeps hashCode consistent with equals.
        int result = Double.valueOf(mAccuracy + 0.0d).hashCode();
        result = 31 * result + Double.valueOf(mLatitude + 0.0d).hashCode();
        result = 31 * result + Double.valueOf(mLongitude + 0.0d).hashCode();
        return result;
    }


}
