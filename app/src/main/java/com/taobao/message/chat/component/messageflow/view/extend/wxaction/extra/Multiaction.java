/*
 * Runs a JSON array of action strings one after another through ActionUtils.callSingleAction and
 * folds their outcomes into one ActionResult. and stops at the first step not reported successful
 * and succeeds only when every step is; or stops at the first success. Both share the result
 * field, which each callback sets and the loop reads right after each call, so the outcome depends
 * on callbacks firing before callSingleAction returns. result is reset at the start of each
 * method, so calls must not overlap on one instance.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGXS;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Multiaction {
    private boolean result = false;

    /**
     * 依次执行，遇到失败即停止，全部成功才为成功
     */
    @WANGWANG
    @WANGXS
    public ActionResult and(final Context context, Map<String, String> data, Map<String, Object> extra) {
        ActionResult actionResult = new ActionResult();
        String multi = data.get("multi");
        String supportDomain = data.get("support_domain");
        String degrade = data.get("degrade");

        // Reset so an earlier call's outcome does not leak in; an empty array leaves it false, so
        // and with no steps fails.
        result = false;
        try {
            // A malformed multi string throws JSONException, caught below and reported as failure.
            JSONArray array = new JSONArray(multi);
            for (int i = 0; i < array.length(); i++) {
                ActionUtils.callSingleAction(context, array.optString(i), extra, false, true, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> reuslt) {
                        result = true;
                    }

                    @Override
                    public void onSuccessResultIntent(int code, Intent intent) {
                        result = true;
                    }

                    @Override
                    public void onError(int code, String info) {
                        result = false;
                    }
                });
                // E.g. steps A ok, B error, C: A sets true, B sets false, and the loop breaks
                // before C with a false result.
                if (!result) break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        actionResult.setContext(context);
        actionResult.setSuccess(result);
        return actionResult;
    }

    /**
     * 依次执行，一个成功则成功并停止
     */
    @WANGWANG
    @WANGXS
    public ActionResult or(final Context context, Map<String, String> data, Map<String, Object> extra) {
        ActionResult actionResult = new ActionResult();
        String multi = data.get("multi");
        String supportDomain = data.get("support_domain");
        String degrade = data.get("degrade");

        result = false;
        try {
            JSONArray array = new JSONArray(multi);
            for (int i = 0; i < array.length(); i++) {
                ActionUtils.callSingleAction(context, array.optString(i), extra, false, true, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> reuslt) {
                        result = true;
                    }

                    @Override
                    public void onSuccessResultIntent(int code, Intent intent) {
                        result = true;
                    }

                    @Override
                    public void onError(int code, String info) {
                        result = false;
                    }
                });
                // E.g. A errors and B succeeds: the loop stops after B with true; if every step
                // errors, the last onError leaves false.
                if (result) break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        actionResult.setContext(context);
        actionResult.setSuccess(result);
        return actionResult;
    }
}
