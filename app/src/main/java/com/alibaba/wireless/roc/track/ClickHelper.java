/*
 * Sends click tracking events built from the trackInfo object in component JSON. The
 * clickComponent overloads differ in where trackInfo is found: on the payload itself, or on the
 * element at payloadIndex of a list under dataKey or under the first of list, data or result
 * present. They report through UTLog.pageButtonClickExt with the args TrackInfoDo.getClickArgs
 * gives for the page name. p4pClick instead passes trackInfo's eurl and the component's offerId to
 * P4PHttpUtil.connectP4PUrl.
 */
package com.alibaba.wireless.roc.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class ClickHelper {

    /**
     * Logs nothing when no trackInfo is found, unlike the payload-only overload, which still logs
     * with empty args.
     */
    public static void clickComponent(String pageName, JSONObject payload, int payloadIndex, String dataKey) {
        // 找到trackInfo
        TrackInfoDo trackInfoDo = getTrackInfoDo(payload, payloadIndex, dataKey);
        if (trackInfoDo != null) {
            UTLog.pageButtonClickExt(pageName, trackInfoDo.getClickArgs(pageName));
        }
    }

    /**
     * A payload without trackInfo still produces a click event, with an empty argument map.
     */
    public static void clickComponent(String pageName, JSONObject payload) {
        TrackInfoDo trackInfoDo = getTrackInfoDo(payload);
        clickComponent(pageName, trackInfoDo);
    }

    /**
     * No request is made unless the payload's trackInfo has a non-empty eurl.
     */
    public static void p4pClick(JSONObject payload) {
        // 找到trackInfo
        if (payload != null && payload.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = payload.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null && !TextUtils.isEmpty(trackInfoDo.eurl)) {
                P4PHttpUtil.connectP4PUrl(getOfferIdFromJSON(payload), trackInfoDo.eurl);
            }
        }
    }

    public static void clickComponent(String pageName, TrackInfoDo trackInfoDo) {
        clickComponent(pageName, trackInfoDo, null);
    }

    /**
     * trackInfo args are added after params, so on a shared key trackInfo wins; params {spm: x}
     * with trackInfo giving spm: y sends spm: y.
     */
    public static void clickComponent(String pageName, TrackInfoDo trackInfoDo, HashMap<String, String> params) {
        HashMap<String, String> clickArgs = new HashMap<>();

        if (params != null) {
            clickArgs.putAll(params);
        }

        if (trackInfoDo != null) {
            clickArgs.putAll(trackInfoDo.getClickArgs(pageName));
        }
        UTLog.pageButtonClickExt(pageName, clickArgs);
    }

    /**
     * 从组件json数据中取出offerId, 具体结构只能写死，如果找不到，会返回空字符串
     * @param jsonObject 这一个组件数据的json格式
     * @return 一个组件中的offerId
     */
    private static String getOfferIdFromJSON(JSONObject jsonObject) {
        // 找到offerId
        if (jsonObject.containsKey("data") && jsonObject.get("data") instanceof JSONObject) {
            // When data is a JSONObject, the top-level offerId is never consulted, even if data
            // lacks one; a non-null offerId of any type is turned into a string by getString.
            JSONObject dataJSON = jsonObject.getJSONObject("data");
            if (dataJSON != null && dataJSON.get("offerId") != null) {
                return dataJSON.getString("offerId");
            }
        } else {
            // Here a top-level offerId counts only if it is a String, so a numeric value gives "".
            if (jsonObject.containsKey("offerId") && jsonObject.get("offerId") instanceof String) {
                return jsonObject.getString("offerId");
            }
        }

        return "";
    }


    /**
     * 在列表数据中，找到指定组件的trackInfo
     * @param payload 全部的payload数据
     * @param payloadIndex 如果全部数据是列表，这个表示当前是第几个组件
     * @param dataKey 列表数据的key，为空时依次尝试list、data、result
     *
     * @return 返回一个TrackInfoDO， 可能为null
     */
    private static TrackInfoDo getTrackInfoDo(JSONObject payload, int payloadIndex, String dataKey) {
        // 参数兼容
        if (payload == null) {
            return null;
        }

        // data结构兼容
        if (TextUtils.isEmpty(dataKey)) {
            // Tried in the order list, data, result; a non-empty dataKey from the caller bypasses
            // this choice.
            if (payload.containsKey("list")) {
                dataKey = "list";
            } else if (payload.containsKey("data")) {
                dataKey = "data";
            } else if (payload.containsKey("result")) {
                dataKey = "result";
            }
        }

        if (TextUtils.isEmpty(dataKey)) {
            return null;
        }

        // 找到trackInfo
        JSONArray jsonArray = payload.getJSONArray(dataKey);
        // Bounds check by size: with 3 elements, index 3 returns null; a null element is also
        // skipped before getJSONObject.
        if (jsonArray != null && jsonArray.size() > payloadIndex && jsonArray.get(payloadIndex) != null) {
            JSONObject jsonObject = jsonArray.getJSONObject(payloadIndex);
            // An element without trackInfo yields null.
            return jsonObject.getObject("trackInfo", TrackInfoDo.class);
        }

        return null;
    }

    /**
     * Used by clickComponent(pageName, payload); a null payload or one without trackInfo gives
     * null.
     */
    private static TrackInfoDo getTrackInfoDo(JSONObject payload) {
        if (payload != null && payload.containsKey("trackInfo")) {
            return payload.getObject("trackInfo", TrackInfoDo.class);
        }

        return null;
    }
}
