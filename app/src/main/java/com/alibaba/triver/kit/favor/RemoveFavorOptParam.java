/*
 * Parameters for removing a favorite: version 1.0, and a map of the app id with a fixed page and
 * app name and an optional skip flag.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class RemoveFavorOptParam extends RequestParams {
    private boolean skipNotifyAccount = false;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public RemoveFavorOptParam(String appId) {
        this.version = "1.0";
        this.appId = appId;
    }

    public RemoveFavorOptParam(String appId, boolean skipNotifyAccount) {
        this.version = "1.0";
        this.skipNotifyAccount = skipNotifyAccount;
        this.appId = appId;
    }

    /**
     * Unlike the add parameters, no spm keys are sent. skip_notify_account appears only when true,
     * so a false flag leaves the key out rather than sending false.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("miniapp_id", appId);
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");
        if (skipNotifyAccount) {
            params.put("skip_notify_account", true);
        }
        return params;
    }
}
