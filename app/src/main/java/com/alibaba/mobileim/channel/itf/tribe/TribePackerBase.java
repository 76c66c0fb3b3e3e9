/*
 * Gives group request packers static helpers that encode user ids with
 * Base64Util.fetchEcodeLongUserId and wrap a list of ids as an array of {"uid": encodedId}
 * objects.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群上行包公用工具。
 */
public abstract class TribePackerBase implements JsonPacker {

    static {
        ReportUtil.addClassCallTime(297385500);
        ReportUtil.addClassCallTime(1248776662);
    }

    public static JSONArray getUidJsonArray(List<String> uIds) {

        // A null list throws immediately, while an empty list yields an empty array.
        if (null == uIds) {
            throw new NullPointerException();
        }

        JSONArray jsonArray = new JSONArray();

        for (String uid : uIds) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("uid", getEncodeUserId(uid));
                jsonArray.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    public static String getEncodeUserId(String uid) {
        return Base64Util.fetchEcodeLongUserId(uid);
    }

}
