/*
 * Runs a list of actions, given as a URI-encoded JSON array in the "multi" parameter, one after
 * another through ActionUtils.callSingleAction, and reports one combined success flag. The and
 * method keeps going while the flag reads true after each call and stops once it reads false; the
 * or method stops once it reads true. Both methods share the result field: each resets it on
 * entry, the callbacks write it, and the value returned is whatever it holds after the loop.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGXS;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Multiaction {
    /**
     * Written by the anonymous callbacks in and/or and read after each action, so it holds the
     * outcome reported most recently rather than a tally.
     */
    private boolean result = false;

    static {
        ReportUtil.addClassCallTime(1559094845);
    }

    /**
     * 透传action 执行一系列打开或自动跳转
     */
    @WANGWANG
    @WANGXS
    public ActionResult and(Context context,
                            Map<String, String> map) {

        ActionResult result = new ActionResult();

        String actions = map.get("multi");
        String supportDomain = map.get("support_domain");
        String degradeText = map.get("degrade");
        String userId = map.get("longuserid");
        YWIMKit ywimKit = YWAPI.getIMKitInstance(userId);

        // Reset so a flag left by an earlier call cannot carry over; with an empty "multi" array
        // no callback runs and false is returned.
        this.result = false;

        try {
            // If support_domain or degrade is present but is not valid JSON after URI decoding,
            // the JSONException skips every action and the call returns false.
            if (!TextUtils.isEmpty(supportDomain)) {
                JSONArray jsonArray = new JSONArray(Uri.decode(supportDomain));
            }

            if (!TextUtils.isEmpty(degradeText)) {
                JSONObject jsonObject = new JSONObject(Uri.decode(degradeText));

                String action_desc = jsonObject.optString("action_desc");
                String domain_desc = jsonObject.optString("domain_desc");
            }

            // Each element is read with optString, so every entry is handed on as a string.
            JSONArray jsonArray = new JSONArray(Uri.decode(actions));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Actions run in array order, each using the WX context of the kit looked up by
                // "longuserid".
                ActionUtils.callSingleAction(context,
                        jsonArray.optString(i),
                        false, true, ywimKit.getIMCore().getWxAccount().getWXContext(), new IActionCallback() {
                            @Override
                            public void onSuccess(Map<String, Object> objectMap) {
                                Multiaction.this.result = true;
                            }

                            @Override
                            public void onSuccessResultIntent(int requestCode, Intent intent) {
                                Multiaction.this.result = true;
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                Multiaction.this.result = false;
                            }
                        });
                // Example: for actions [A, B, C] where A succeeds and B reports onError, the flag
                // goes true then false, the loop breaks before C runs, and false is returned.
                if (!this.result) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error in any of the three inputs lands here and forces a failed result.
            this.result = false;
        }

        result.setContext(context);
        result.setSuccess(this.result);
        return result;
    }

    /**
     * 透传action 执行一系列打开或自动跳转
     */
    @WANGWANG
    @WANGXS
    public ActionResult or(Context context,
                           Map<String, String> map) {
        ActionResult result = new ActionResult();

        String actions = map.get("multi");
        String supportDomain = map.get("support_domain");
        String degradeText = map.get("degrade");
        String userId = map.get("longuserid");
        YWIMKit ywimKit = YWAPI.getIMKitInstance(userId);

        // Same reset as in and, so an empty list yields false here too.
        this.result = false;

        try {
            if (!TextUtils.isEmpty(supportDomain)) {
                JSONArray jsonArray = new JSONArray(Uri.decode(supportDomain));
            }

            if (!TextUtils.isEmpty(degradeText)) {
                JSONObject jsonObject = new JSONObject(Uri.decode(degradeText));

                String action_desc = jsonObject.optString("action_desc");
                String domain_desc = jsonObject.optString("domain_desc");
            }

            JSONArray jsonArray = new JSONArray(Uri.decode(actions));

            for (int i = 0; i < jsonArray.length(); i++) {
                ActionUtils.callSingleAction(context,
                        jsonArray.optString(i),
                        false, true, ywimKit.getIMCore().getWxAccount().getWXContext(), new IActionCallback() {
                            @Override
                            public void onSuccess(Map<String, Object> objectMap) {
                                Multiaction.this.result = true;
                            }

                            @Override
                            public void onSuccessResultIntent(int requestCode, Intent intent) {
                                Multiaction.this.result = true;
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                Multiaction.this.result = false;
                            }
                        });
                // Reverse stop rule: the first action whose callback sets true ends the loop. For
                // [A, B] with A failing and B succeeding, both run and true is returned; if A
                // succeeds, B never runs.
                if (this.result) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.result = false;
        }

        // The returned ActionResult pairs the caller's context with the final shared flag.
        result.setContext(context);
        result.setSuccess(this.result);
        return result;
    }
}
