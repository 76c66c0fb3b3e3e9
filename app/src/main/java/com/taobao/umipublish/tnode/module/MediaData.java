/*
 * Keeps one static, shared LiveData holding a JSON object, reachable from any code.
 */
package com.taobao.umipublish.tnode.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.umipublish.framework.LiveData;

public class MediaData {
    public static LiveData<JSONObject> sMediaData = new LiveData<>();
}
