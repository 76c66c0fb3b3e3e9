/*
 * Opens the page named by the model's "url" through Navn, passing the optional "params" object
 * along as intent extras, and always returns an empty JSON object.
 */
package com.alibaba.wireless.cbumessage.ability.container;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.util.DataConvertUtil;
import com.alibaba.wireless.nav.Navn;

public class SyncOpenUrlAbility implements IBaseSyncAbility {
    @Override
    public JSONObject doAction(Context context, JSONObject model) {
        JSONObject result = new JSONObject();
        String targetURL = model.getString("url");
        JSONObject jsonObject = model.getJSONObject("params");
        Bundle bundle = new Bundle();
        // A missing or empty params object leaves the bundle empty rather than failing.
        if (jsonObject != null && !jsonObject.isEmpty()) {
            DataConvertUtil.jsonToBundle(bundle, jsonObject);
        }
        // With no url, nothing is opened and the bundle already built is simply dropped.
        if (TextUtils.isEmpty(targetURL)) {
            return result;
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        Navn.from().to(Uri.parse(targetURL), intent);
        return result;
    }
}
