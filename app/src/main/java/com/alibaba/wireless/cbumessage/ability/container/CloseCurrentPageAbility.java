/*
 * Finishes an activity and passes paramsObj back to whoever started it as an OK result, always
 * returning an empty JSON object.
 */
package com.alibaba.wireless.cbumessage.ability.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.util.DataConvertUtil;
import com.taobao.application.common.ApmFacade;

public class CloseCurrentPageAbility implements IBaseSyncAbility {
    @Override
    public JSONObject doAction(Context context, JSONObject paramsObj) {
        JSONObject result = new JSONObject();
        Activity activity;
        // A context that is itself an Activity is the one closed; any other context, such as an
        // application context, falls back to whatever ApmFacade.getTopActivity() returns.
        if (context instanceof Activity) {
            activity = (Activity)context;
        } else {
            activity = ApmFacade.getTopActivity();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        DataConvertUtil.jsonToBundle(bundle, paramsObj);
        intent.putExtras(bundle);
        // The result is set before finish() so it is delivered along with the finishing activity
        // to the caller's onActivityResult.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return result;
    }
}
