/*
 * Shows paramsObj's "text" as a toast through ToastUtils.showToastSafe and returns an empty JSON
 * object.
 */
package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.util.ToastUtils;

public class ToastAbility implements IBaseSyncAbility {

    @Override
    public JSONObject doAction(Context context, JSONObject paramsObj) {
        ToastUtils.showToastSafe(0, paramsObj.getString("text"), false);
        return new JSONObject();
    }
}
