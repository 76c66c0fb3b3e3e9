// Stand-in for the app-update SDK class Utils: reads the update check's response body (JSON,
// its "data" object when there is one) into ResponseData; null when it cannot be read.
package com.alibaba.android.update4mtl;

import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class Utils {

    public static ResponseData byte2Object(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (json == null) {
                return null;
            }
            JSONObject data = json.get("data") instanceof JSONObject ? json.getJSONObject("data") : json;
            return data.toJavaObject(ResponseData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
