/*
 * Exposes map operations to WindVane JavaScript calls. execute picks a handler by action name.
 * Each handler acts only when the plugin's context implements MapProvider: it parses params as
 * JSON, checks the fields it needs, calls the map proxy, and reports success or failure through
 * JSAPIUtil. When the context is not a MapProvider, handlers still return true but send no
 * callback. Any throwable during dispatch reports callback.error() and makes execute return false,
 * as does an unknown action.
 */
package com.alibaba.wireless.magicmap.bridge;

import android.content.Context;
import android.graphics.Point;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.magicmap.core.MapProvider;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.amap.api.maps.model.LatLng;

import java.util.HashMap;

public class MagicMapWvPlugin extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // The base plugin's check runs first; a rejected call is never dispatched.
        if(!super.execute(action, params, callback)) return false;
        try {
            // "enlargeMarker" and "reduceMarker" share one handler, which receives the action to
            // choose the direction.
            if("animate".equals(action)) return animate(params, callback);
            else if("addTile".equals(action)) return addTile(params, callback);
            else if("removeTile".equals(action)) return removeTile(params, callback);
            else if("addMarkers".equals(action)) return addMarker(params, callback);
            else if("removeMarkers".equals(action)) return removeMarkers(params, callback);
            else if("setPointToCenter".equals(action)) return setPointToCenter(params, callback);
            else if("enlargeMarker".equals(action) || "reduceMarker".equals(action)) return scaleMarker(action, params, callback);
            else if("pixel2Coordinate".equals(action)) return pixel2Coordinate(params, callback);
            else if("getUserLocation".equals(action)) return getUserLocation(params, callback);
            else if ("markerMapSizeToFit".equals(action)) return markerMapSizeToFit(params, callback);
        } catch (Throwable e) {
            // Malformed params, or a missing nested object such as "coordinate" in scaleMarker,
            // throw inside a handler and end here.
            callback.error();
        }
        return false;
    }


    private boolean markerMapSizeToFit(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            // The three parts are passed as parsed, with no checks here; a key absent from params
            // reaches the proxy as null.
            JSONObject jsonObject = JSON.parseObject(params);
            ((MapProvider) context).getMapProxy().markerMapSizeToFit(jsonObject.getJSONArray("markerList"), jsonObject.getJSONObject("centerCoordinate"), jsonObject.getJSONObject("edgeInset"));
            JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
        }
        return true;
    }

    private boolean animate(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            ((MapProvider) context).getMapProxy().animate(params);
            JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
        }
        return true;
    }

    private boolean addTile(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            // The whole params string is passed to the proxy as is; only emptiness is checked
            // here.
            if (!TextUtils.isEmpty(params)) {
                ((MapProvider) context).getMapProxy().addTile(params);
                JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
            } else {
                JSAPIUtil.callbackfail(callback, "Invalid arguments，[serviceId] can not be null");
            }
        }
        return true;
    }

    private boolean removeTile(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            JSONObject jsonObject = JSON.parseObject(params);
            String serviceId = jsonObject.getString("serviceId");
            jsonObject.getString("cateId");
            if (!TextUtils.isEmpty(serviceId)) {
                ((MapProvider) context).getMapProxy().removeTile(serviceId);
                JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
            } else {
                JSAPIUtil.callbackfail(callback, "Invalid arguments，[serviceId] can not be null");
            }
        }
        return true;
    }

    private boolean addMarker(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            JSONObject jsonObject = JSON.parseObject(params);
            String markerLayerId = jsonObject.getString("markerLayerId");
            String markerList = jsonObject.getString("markerList");
            if (!TextUtils.isEmpty(markerLayerId) && !TextUtils.isEmpty(markerList)) {
                ((MapProvider) context).getMapProxy().addMarkers(markerLayerId, markerList);
                JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
            } else {
                JSAPIUtil.callbackfail(callback, "Invalid arguments，[markerLayerId、markerList] can not be null");
            }
        }
        return true;
    }

    private boolean removeMarkers(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            JSONObject jsonObject = JSON.parseObject(params);
            String markerLayerId = jsonObject.getString("markerLayerId");
            if (!TextUtils.isEmpty(markerLayerId) ) {
                ((MapProvider) context).getMapProxy().removeMarkers(markerLayerId);
                JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
            } else {
                JSAPIUtil.callbackfail(callback, "Invalid arguments，[markerLayerId] can not be null");
            }
        }
        return true;
    }

    private boolean setPointToCenter(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            JSONObject jsonObject = JSON.parseObject(params);
            // getIntValue yields 0 for a missing key, so missing x or y passes the >= 0 test. For
            // example, {"y":5} centers on (0, 5), while any negative value fails.
            int x = jsonObject.getIntValue("x");
            int y = jsonObject.getIntValue("y");
            if (x >= 0 && y >= 0) {
                ((MapProvider) context).getMapProxy().setPointToCenter(x, y);
                JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
            } else {
                JSAPIUtil.callbackfail(callback, "Invalid arguments，[x,y] can not be null");
            }
        }
        return true;
    }

    private boolean scaleMarker(String action, String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            JSONObject jsonObject = JSON.parseObject(params);
            float scale = jsonObject.getFloatValue("scale");
            // A missing scale or duration reads as 0 and then fails the strictly positive check
            // below.
            int duration = jsonObject.getIntValue("duration");

            JSONObject coordinate = jsonObject.getJSONObject("coordinate");
            // Latitude goes into x and longitude into y, matching LatLng's (latitude, longitude)
            // argument order below.
            double x = coordinate.getDoubleValue("latitude");
            double y = coordinate.getDoubleValue("longitude");
            String markerUniqueId = jsonObject.getString("id");

            // Both coordinates must be strictly positive. For example, latitude 30.2 with
            // longitude 120.1 passes, but latitude -33.8 or longitude 0 fails.
            if (x > 0 && y > 0 && duration > 0 && scale > 0) {
                if ("enlargeMarker".equals(action)) {
                    ((MapProvider) context).getMapProxy().enlargeMarker(new LatLng(x, y), markerUniqueId, scale, duration);
                } else {
                    ((MapProvider) context).getMapProxy().reduceMarker(new LatLng(x, y), markerUniqueId, scale, duration);
                }
                JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
            } else {
                // The failure message echoes the raw params string back to the caller.
                JSAPIUtil.callbackfail(callback, "Invalid arguments，[params] ---- " + params);
            }
        }
        return true;
    }

    private boolean pixel2Coordinate(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            JSONObject jsonObject = JSON.parseObject(params);
            int x = jsonObject.getIntValue("x");
            int y = jsonObject.getIntValue("y");
            if (x >= 0 && y >= 0) {
                // The screen pixel position is converted to a map coordinate by the proxy.
                LatLng coordinate = ((MapProvider) context).getMapProxy().pixel2Coordinate(new Point(x, y));
                HashMap<String, Object> retDate = new HashMap<String, Object>();
                // The coordinate is serialized to a JSON string before it is returned.
                // getUserLocation instead puts its JSONObject into the result directly.
                retDate.put("coordinate", JSON.toJSONString(coordinate));
                JSAPIUtil.callbackSucess(callback, retDate);
            } else {
                JSAPIUtil.callbackfail(callback, "Invalid arguments，[x,y] can not be null");
            }
        }
        return true;
    }

    private boolean getUserLocation(String params, WVCallBackContext callback) {
        Context context = getContext();
        if(context instanceof MapProvider) {
            // params is ignored; a null result from the proxy is reported as the failure
            // "getLocationFailed".
            JSONObject coordinate = ((MapProvider) context).getMapProxy().getUserLocation();
            if (coordinate != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("coordinate", coordinate);
                JSAPIUtil.callbackSucess(callback, data);
            } else {
                JSAPIUtil.callbackfail(callback, "getLocationFailed");
            }
        }
        return true;
    }

}
