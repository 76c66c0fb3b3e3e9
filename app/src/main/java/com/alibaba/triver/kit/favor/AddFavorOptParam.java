/*
 * Parameters for adding a favorite at version 1.0. They become a map with the app id, a fixed page
 * and app name and spm_id, plus an optional previous spm and skip flag.
 */
package com.alibaba.triver.kit.favor;

import android.text.TextUtils;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class AddFavorOptParam extends RequestParams {
    private String spm;
    private boolean skipNotifyAccount = false;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public AddFavorOptParam(String appId, String spm) {
        this.version = "1.0";
        this.appId = appId;
        this.spm = spm;
    }

    public AddFavorOptParam(String appId, String spm, boolean skipNotifyAccount) {
        this.version = "1.0";
        this.appId = appId;
        this.spm = spm;
        this.skipNotifyAccount = skipNotifyAccount;
    }

    /**
     * pre_spm_id is added only for a non-empty spm and skip_notify_account only when true, so
     * ("a1", "", false) gives just miniapp_id, page_name, app_name and spm_id.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("miniapp_id", appId);
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");
        if (!TextUtils.isEmpty(spm)) {
            params.put("pre_spm_id", spm);
        }
        params.put("spm_id", "miniapp_page");
        if (skipNotifyAccount) {
            params.put("skip_notify_account", true);
        }
        return params;
    }
}
