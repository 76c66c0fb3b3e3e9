/*
 * Parameters for the favorite check: version 1.0 and a map of the app id with a fixed page and app
 * name.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class FavorOptParam extends RequestParams {

    /**
     * The copy of the app id that toMap reads; the inherited appId gets the same value in the
     * constructor.
     */
    private String mAppId;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public FavorOptParam(String appId) {
        mAppId = appId;
        version = "1.0";
        this.appId = appId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("miniapp_id", mAppId);
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");
        return params;
    }
}
