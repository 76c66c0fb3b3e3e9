/*
 * Serves two JavaScript bridge actions from a WindVane webview: one reports the system-level and
 * in-app notification switches, the other opens a settings screen picked by a "type" parameter.
 * execute dispatches on the action name and answers through the callback context. The status path
 * fills ResultModel and ResultData, serializes them with fastjson and reparses the text as an
 * org.json object for WVResult. Every unmatched action, empty parameter or unknown type ends in
 * one shared error callback and a false return.
 */
package com.alibaba.wireless.v5.zenlarex.jsbridge.forwing;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.container.zenlarex.NotificationsUtils;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送开关查询及推送设置页跳转
 */
public class AliHelper extends AliWvApiPlugin implements AliWvJsInterface {
    /**
     * The handler entry point returns null; this plugin does its work in execute.
     */
    @Override
    public WvResult handler(AliWvContext context, String... args) {
        return null;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // An empty action or a null callback skips straight to the shared failure path at the end.
        if (!TextUtils.isEmpty(action)) {
            if (wvCallBackContext != null) {
                if ("isEnablePush".equals(action)) {
                    boolean enableSysPush = NotificationsUtils.isNotificationEnabled(AppUtil.getApplication());
                    boolean enableAppPush = NotificationsUtils.isEnableInApp();

                    WVResult wvResult = new WVResult();
                    ResultModel model = new ResultModel();
                    model.setSuccess(true);
                    ResultData data = new ResultData();
                    data.setEnableAppPush(enableAppPush);
                    data.setEnableSysPush(enableSysPush);
                    model.setData(data);
                    JSONObject jsonObject = null;
                    try {
                        // Round trip via fastjson's getters, e.g.
                        // {"data":{"enableAppPush":true,"enableSysPush":false},"success":true}; if
                        // parsing fails, jsonObject stays null and success is still reported.
                        jsonObject = new JSONObject(JSON.toJSONString(model));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    wvResult.setData(jsonObject);
                    wvCallBackContext.success(wvResult);
                    return true;
                } else if ("openPushSetting".equals(action)) {
                    // Params are JSON such as {"type":"app"}, which opens startWWSetting, while
                    // "sys" opens startAppSetting; any other value, or a null type, falls through
                    // to the error callback.
                    if (!TextUtils.isEmpty(params)) {
                        String type = getType(params);
                        if ("app".equals(type)) {
                            // The webview's own context is used to start the settings screen.
                            NotificationsUtils.startWWSetting(wvCallBackContext.getWebview().getContext());
                            wvCallBackContext.success(WVResult.RET_SUCCESS);
                            return true;
                        } else if ("sys".equals(type)) {
                            NotificationsUtils.startAppSetting(wvCallBackContext.getWebview().getContext());
                            wvCallBackContext.success(WVResult.RET_SUCCESS);
                            return true;
                        }
                    }
                }
            }
        }
        // Reached by every request that was not answered above; with a null callback nothing is
        // sent and only false is returned.
        if (wvCallBackContext != null) {
            wvCallBackContext.error();
        }
        return false;
    }

    /**
     * The public getters are what fastjson reads to produce the "success" and "data" keys, since
     * the fields are private.
     */
    private static class ResultModel {
        private boolean success;
        private ResultData data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public ResultData getData() {
            return data;
        }

        public void setData(ResultData data) {
            this.data = data;
        }
    }

    private static class ResultData {
        private boolean enableAppPush;
        private boolean enableSysPush;

        public boolean isEnableAppPush() {
            return enableAppPush;
        }

        public void setEnableAppPush(boolean enableAppPush) {
            this.enableAppPush = enableAppPush;
        }

        public boolean isEnableSysPush() {
            return enableSysPush;
        }

        public void setEnableSysPush(boolean enableSysPush) {
            this.enableSysPush = enableSysPush;
        }
    }


    /**
     * Returns null for empty params, malformed JSON, or a missing "type" key, because getString
     * throws JSONException in that case.
     */
    private String getType(String params) {
        String s = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                s = new JSONObject(params).getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }
}
