/*
 * Picks one playable video path from a JSON object keyed by quality, preferring ld, then sd, ud
 * and hd. An empty string is returned for null or unparsable input, or when every key is empty.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class VideoUtils {

    /**
     *
     * @param json 视频简单信息字段 {"hd":"","sd":"","ud":"","ld":""}, sd标清 hd高清 ld 流畅 ud超清
     * @return string  path
     */
    public static String getPathByJson(String json) {
        if (json == null) {
            return "";
        }

        JSONObject object = null;

        // A JSONException leaves object null, which the next check turns into an empty result. The
        // cast requires the top-level JSON value to be an object.
        try {
            object = (JSONObject) JSON.parse(json);
        }catch (JSONException e) {

        }

        if (object == null) {
            return "";
        }

        // The first non-empty value wins. For example, {"ld":"","sd":"a.mp4","hd":"b.mp4"} returns
        // "a.mp4", because ld is empty and sd comes before hd.
        final String ld = object.getString("ld");
        if (!TextUtils.isEmpty(ld)) {
            return ld;
        }

        final String sd = object.getString("sd");
        if (!TextUtils.isEmpty(sd)) {
            return sd;
        }

        final String ud = object.getString("ud");
        if (!TextUtils.isEmpty(ud)) {
            return ud;
        }

        final String hd = object.getString("hd");
        if (!TextUtils.isEmpty(hd)) {
            return hd;
        }

        return "";

    }

}
