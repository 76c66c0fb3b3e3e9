/*
 * Wraps the AMap search SDK's GeocodeSearch to turn an address into coordinates and coordinates
 * into an address, handing results back through ITMGeoCoderListener. Each request builds a new
 * GeocodeSearch with this object as its listener and fires an asynchronous query. The SDK later
 * calls onGeocodeSearched or onRegeocodeSearched, which copy its results into the nested holder
 * classes. There is one listener field per direction, so a second request of the same kind made
 * before the first answers replaces the listener, and both answers reach the newer one.
 */
package com.tmall.wireless.location.services;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码与逆地理编码，结果通过ITMGeoCoderListener回调
 */
public final class TMGeoCoder implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * 成员变量
     */
    private Context mContext;
    /**
     * Read only when onGeocodeSearched fires, not when the request is made.
     */
    private ITMGeoCoderListener mGeoCodeListener;
    /**
     * Read only when onRegeocodeSearched fires. It is independent of mGeoCodeListener, so one
     * request in each direction can run at the same time.
     */
    private ITMGeoCoderListener mRegeoCodeListener;

    static {
        Dog.watch(133, "com.tmall.android:tmallandroid_location");
        Dog.watch(134, "com.amap.api:search");
    }

    /**
     * 构造函数
     */
    public TMGeoCoder(Context context ) {
        // The same context is handed to every GeocodeSearch this object creates.
        mContext = context;
    }

    /**
     * 通过地址获取经纬度
     * @param address 地址名称，为空时不发起请求
     * @param cityName 城市名称
     * @param listener 回调监听
     */
    public void getLatlon(String address, String cityName, ITMGeoCoderListener listener) throws AMapException {
        // A null or empty address returns silently. No listener is stored, and no callback will
        // fire for this call.
        if(TextUtils.isEmpty(address)){
            return;
        }
        // Must be stored before the query is sent, because the asynchronous answer looks the
        // listener up in this field.
        mGeoCodeListener = listener;
        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, cityName);
        // Returns at once. The answer arrives later in onGeocodeSearched.
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);// 设置异步地理编码请求
    }

    /**
     * 通过经纬度获取地址信息
     */
    public void getAddress(double latitude, double longtitude, ITMGeoCoderListener listener) throws AMapException {
        // Coordinates are passed through without validation. The search radius is fixed at 200
        // metres below.
        mRegeoCodeListener = listener;
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longtitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系

        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 逆地理编码结果回调
     * @param result 地址信息
     * @param rCode 状态码，0表示成功
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Even with code 0, regeoCodeAddress stays null when the result, its address, or the
        // formatted address is missing. In that case the listener receives null together with 0.
        if (rCode == 0) {
            TMRegeoCodeAddress regeoCodeAddress = null;
            if (result != null&&result.getRegeocodeAddress()!=null
                    &&result.getRegeocodeAddress().getFormatAddress() != null) {
                regeoCodeAddress = new TMRegeoCodeAddress();
                regeoCodeAddress.mAdCode = result.getRegeocodeAddress().getAdCode();
                regeoCodeAddress.mAddress = result.getRegeocodeAddress().getFormatAddress();
                regeoCodeAddress.mProvince = result.getRegeocodeAddress().getProvince();
                regeoCodeAddress.mCityName = result.getRegeocodeAddress().getCity();
                regeoCodeAddress.mDistrict = result.getRegeocodeAddress().getDistrict();
                List<PoiInfo> pois = new ArrayList<>();
                // Each POI keeps only its title and coordinates, in the order of the SDK list.
                for (PoiItem poi : result.getRegeocodeAddress().getPois()) {
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.mLatitude = poi.getLatLonPoint().getLatitude();
                    poiInfo.mLongitude = poi.getLatLonPoint().getLongitude();
                    poiInfo.mName = poi.getTitle();
                    pois.add(poiInfo);
                }
                regeoCodeAddress.mPoiItemList = pois;
            }

            // With no listener set, the result is built and then dropped.
            if (mRegeoCodeListener != null) {
                mRegeoCodeListener.onAddressSearched(regeoCodeAddress, rCode);
            }
        } else {
            // A non-zero SDK code is forwarded unchanged, always with a null address.
            if (mRegeoCodeListener != null) {
                mRegeoCodeListener.onAddressSearched(null, rCode);
            }
        }
    }


    /**
     * 地理编码结果回调
     * @param result 经纬度列表
     * @param rCode 状态码，0表示成功
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Success with an empty or missing address list delivers a null list rather than an empty
        // one, so listeners must check for null even when the code is 0.
        if (rCode == 0) {
            List<TMGeocodeAddress> latlons = null;
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                latlons = new ArrayList<>();
                // Produces one TMGeocodeAddress per SDK entry, in the same order.
                for (GeocodeAddress adress : result.getGeocodeAddressList()) {
                    TMGeocodeAddress tempAdress = new TMGeocodeAddress();
                    tempAdress.mAdCode = adress.getAdcode();
                    tempAdress.mAddress = adress.getFormatAddress();
                    tempAdress.mProvince = adress.getProvince();
                    tempAdress.mCityName = adress.getCity();
                    tempAdress.mDistrict = adress.getDistrict();
                    tempAdress.mLatitude = adress.getLatLonPoint().getLatitude();
                    tempAdress.mLongitude = adress.getLatLonPoint().getLongitude();
                    latlons.add(tempAdress);
                }
            }

            if (mGeoCodeListener != null) {
                mGeoCodeListener.onLatLonSearched(latlons, rCode);
            }
        } else {
            if (mGeoCodeListener != null) {
                mGeoCodeListener.onLatLonSearched(null, rCode);
            }
        }
    }

    /**
     * TMRegeoCodeAddress: 通过经纬度获取地址信息
     */
    public class TMRegeoCodeAddress {
        public String mAdCode;
        public String mAddress;
        public String mProvince;
        public String mCityName;
        public String mDistrict;
        public List<PoiInfo> mPoiItemList;

        static {
            Dog.watch(133, "com.tmall.android:tmallandroid_location");
        }
    }

    /**
     * Holds the name and coordinates of one nearby POI, filled from the reverse-geocoding result.
     */
    public class PoiInfo {
        public String mName;
        public double mLongitude;
        public double mLatitude;

        static {
            Dog.watch(133, "com.tmall.android:tmallandroid_location");
        }
    }

    /**
     * TMGeocodeAddress: 根据地点获取经纬状态
     */
    public class TMGeocodeAddress {
        public String mAdCode;
        public String mAddress;
        public String mProvince;
        public String mCityName;
        public String mDistrict;
        public double mLongitude;
        public double mLatitude;

        static {
            Dog.watch(133, "com.tmall.android:tmallandroid_location");
        }
    }

    /**
     * With a non-zero errorCode, each method receives a null payload. With 0, the payload may
     * still be null when the SDK returned nothing usable.
     */
    public interface ITMGeoCoderListener {
        /**
         * 通过地点获取经纬度的回调
         *
         * @param tMGeocodeAddress 地址实体
         * @param errorCode        0表示成功，其他表示失败
         */
        void onLatLonSearched(List<TMGeocodeAddress> tMGeocodeAddress, int errorCode);

        /**
         * 通过经纬度获取地址的回调
         *
         * @param tMRegeoCodeAddress 地址实体
         * @param errorCode          0表示成功，其他表示失败
         */
        void onAddressSearched(TMRegeoCodeAddress tMRegeoCodeAddress, int errorCode);
    }

}
