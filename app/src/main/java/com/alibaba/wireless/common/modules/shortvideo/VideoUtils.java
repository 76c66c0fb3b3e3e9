package com.alibaba.wireless.common.modules.shortvideo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class VideoUtils {
    /**
     * 从视频信息json中依次按ld、sd、ud、hd取出第一个非空的播放地址
     *
     * @param videoIdString 视频信息json
     * @return path
     */
    public static String getPathByJson(String videoIdString) {
        String path;
        // A null input returns "", the same as unparseable or pathless JSON.
        if (videoIdString == null) {
            return "";
        } else {
            JSONObject jsonObject = null;
            try {
                // Valid JSON that is not an object, such as an array, throws ClassCastException
                // here, which is not caught.
                jsonObject = (JSONObject)JSON.parse(videoIdString);
            }catch (JSONException e){

            }
            // 解析失败时返回空串
            if (jsonObject == null) {
                return "";
            }
            // Priority order is ld, sd, ud, hd, and the first non-empty value wins.
            path = jsonObject.getString("ld");
            if (!TextUtils.isEmpty(path)) {
                return path;
            } else if (!TextUtils.isEmpty(path = jsonObject.getString("sd"))) {
                return path;
            } else if (!TextUtils.isEmpty(path = jsonObject.getString("ud"))) {
                return path;
            } else if (!TextUtils.isEmpty(path = jsonObject.getString("hd"))) {
                return path;
            } else {
                return "";
            }

        }
    }
}
