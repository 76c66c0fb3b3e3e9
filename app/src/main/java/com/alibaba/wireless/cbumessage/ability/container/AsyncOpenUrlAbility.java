package com.alibaba.wireless.cbumessage.ability.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.BaseAsyncAbility;
import com.alibaba.wireless.cbumessage.page.CBUMessageInterceptor;
import com.alibaba.wireless.cbumessage.util.DataConvertUtil;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.pie.aki.callback.Callback1Arg;
import com.taobao.application.common.ApmFacade;

/**
 * Opens a URL through Navn, or, when the interceptor maps it to an activity action, starts that
 * activity for a result and returns the result through the stored callback.
 */
public class AsyncOpenUrlAbility extends BaseAsyncAbility {
    public static final int REQUEST_CODE_OPEN_URL = 1001;
    Callback1Arg<Void, JSONObject> callback;

    @Override
    public void doAction(Context context, JSONObject model, Callback1Arg<Void, JSONObject> callback) {
        String targetURL = model.getString("url");
        JSONObject jsonObject = model.getJSONObject("params");
        Bundle bundle = new Bundle();
        if (jsonObject != null && !jsonObject.isEmpty()) {
            DataConvertUtil.jsonToBundle(bundle, jsonObject);
        }
        if (TextUtils.isEmpty(targetURL)) {
            return;
        }
        // Marks where the query string starts; without a "?" the whole URL is used.
        int idx = targetURL.contains("?") ? targetURL.indexOf("?") : targetURL.length();
        String identifier = idx >= 39
                ? CBUMessageInterceptor.getActivityAction(targetURL.substring(39, idx)) : null;
        // With no mapped action the URL goes to the router, and the callback is never called.
        if (TextUtils.isEmpty(identifier)) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            Navn.from().to(Uri.parse(targetURL), intent);
        } else {
            Activity activity = ApmFacade.getTopActivity();
            final Intent intent = new Intent();
            intent.setPackage(AppUtil.getPackageName());
            intent.putExtras(bundle);
            intent.setAction(identifier);
            activity.startActivityForResult(intent, REQUEST_CODE_OPEN_URL);
            // Stored so onActivityResult can deliver the returned extras; a later call replaces
            // it.
            this.callback = callback;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code reaches the callback, shaped as {"data": extras}.
        if (requestCode == REQUEST_CODE_OPEN_URL) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject json = new JSONObject();
                json.put("data", DataConvertUtil.bundleToJsonObject(data.getExtras()));
                callback.call(json);
            }
        }
    }
}
