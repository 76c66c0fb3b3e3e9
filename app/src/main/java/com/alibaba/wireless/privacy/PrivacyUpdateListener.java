/*
 * Receives pushed privacy-policy configuration and, when it sets needUpdate, stores its updateTime
 * as the remote policy time, so consent given before that time becomes outdated.
 */
package com.alibaba.wireless.privacy;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.util.AppUtil;

public final class PrivacyUpdateListener implements SpacexBizGroupListener {
    public final PrivacyProtocolManager manager;

    public PrivacyUpdateListener(PrivacyProtocolManager pm) {
        manager = pm;
    }

    @Override
    public final void onDataChange(JSON json) {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            // getBooleanValue yields false for a missing key, so payloads without needUpdate
            // change nothing.
            if (jsonObject.getBooleanValue("needUpdate")) {
                Application app = AppUtil.getApplication();
                String updateTime = jsonObject.getString("updateTime");
                PrivacyProtocolManager.saveRemoteUpdateTime(manager, app, PrivacyProtocolManager.parseTime(manager, updateTime));
            }
        }
    }
}
