/*
 * Answers JavaScript bridge calls from a web page with device and app facts: buyer status, IMEI,
 * wlan0 MAC, device id, server time, push switches, the utdid and the hosting activity's intent
 * extras, and it can also open push setting screens. execute first defers to the base plugin, and
 * only when that returns true does it dispatch on the action name. Each branch that returns true
 * has already replied through JSAPIUtil with either a success map or a failure code. An unknown
 * action, or openPushSetting without a usable type, falls through to false. getMac reads the
 * address by running a shell command, and getType pulls the type field out of the JSON params.
 */
package com.alibaba.wireless.v5.zenlarex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.Device;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.container.zenlarex.NotificationsUtils;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AliHelperHandler extends BaseAliWvApiPlugin {

    public AliHelperHandler() {
    }

    /**
     * Returns false when the base plugin rejects the call or no branch claims the action. Every
     * branch that returns true answers the callback once before returning, so a new action must do
     * the same.
     */
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }
        WvResult result = new WvResult();
        Map<String, Object> map = new HashMap<String, Object>();
        if ("isBuyer".equals(action)) {
            // Either way the reply map holds a Boolean, so the page receives {"isBuyer": true} or
            // {"isBuyer": false}.
            boolean isBuyer = MyAliTools.isBuyer();
            if (isBuyer) {
                map.put("isBuyer", true);
            } else {
                map.put("isBuyer", false);
            }
            WvResult ret = new WvResult();
            ret.setSuccess(true);
            ret.setData(map);
            JSAPIUtil.callbackSucess(wvCallBackContext, map);
            return true;

        } else if ("getIMEI".equals(action)) {
            // The telephony service is reached through the web view's context. A null or empty id
            // is reported as CANT_GET rather than as an empty map.
            TelephonyManager tm = (TelephonyManager) mWebView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                result.setSuccess(false);
                JSAPIUtil.callbackfail(wvCallBackContext, "CANT_GET");
            } else {
                map.put("imei", imei);
                result.setData(map);
                result.setSuccess(true);
                JSAPIUtil.callbackSucess(wvCallBackContext, map);
            }

            return true;
        } else if ("getMAC".equals(action)) {
            // getMac yields null when the command fails or prints nothing, and that case is
            // answered with CANT_GET.
            String mac = getMac();
            if (TextUtils.isEmpty(mac)) {
                result.setSuccess(false);
                JSAPIUtil.callbackfail(wvCallBackContext, "CANT_GET");
            } else {
                map.put("mac", mac);
                result.setData(map);
                result.setSuccess(true);
                JSAPIUtil.callbackSucess(wvCallBackContext, map);
            }
            return true;
        } else if ("getDeviceId".equals(action)) {
            String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
            if (TextUtils.isEmpty(deviceId)) {
                result.setSuccess(false);
                JSAPIUtil.callbackfail(wvCallBackContext, "CANT_GET");
            } else {
                map.put("deviceId", deviceId);
                result.setData(map);
                result.setSuccess(true);
                JSAPIUtil.callbackSucess(wvCallBackContext, map);
            }
            return true;
        } else if ("getServerTime".equals(action)) {
            long serverTime = TimeStampManager.getServerTime();
            // A server time of 0 is treated as not available and answered with CANT_GET. Any other
            // value is sent as a number under serverTime.
            if (serverTime == 0) {
                result.setSuccess(false);
                JSAPIUtil.callbackfail(wvCallBackContext, "CANT_GET");
            } else {
                map.put("serverTime", serverTime);
                result.setData(map);
                result.setSuccess(true);
                JSAPIUtil.callbackSucess(wvCallBackContext, map);
            }
            return true;
        } else if ("isEnablePush".equals(action)) {
            boolean enableSysPush = NotificationsUtils.isNotificationEnabled(AppUtil.getApplication());
            boolean enableAppPush = NotificationsUtils.isEnableInApp();
            Map<String, Object> resultdata = new HashMap<String, Object>();
            // Both flags are concatenated into the strings "true" or "false", unlike isBuyer, so a
            // page reading them gets strings rather than booleans.
            resultdata.put("enableAppPush",""+enableAppPush);
            resultdata.put("enableSysPush",""+enableSysPush);
            JSAPIUtil.callbackSucess(wvCallBackContext,resultdata);
            return true;
        } else if ("openPushSetting".equals(action)) {
            // Params must be JSON whose type is "app", which opens startWWSetting, or "sys", which
            // opens startAppSetting. Empty params, bad JSON or any other type leave the callback
            // unanswered, and execute then returns false.
            if (!TextUtils.isEmpty(params)) {
                String type = getType(params);
                if ("app".equals(type)) {
                    NotificationsUtils.startWWSetting(wvCallBackContext.getWebview().getContext());
                    JSAPIUtil.callbackSucess(wvCallBackContext, null);
                    return true;
                } else if ("sys".equals(type)) {
                    NotificationsUtils.startAppSetting(wvCallBackContext.getWebview().getContext());
                    JSAPIUtil.callbackSucess(wvCallBackContext, null);
                    return true;
                }
            }
        } else if ("getUtdId".equals(action) && wvCallBackContext != null) {

            // This branch is only reached when a callback context exists. A null application
            // answers HY_FAILED, an empty utdid answers HY_EXCEPTION, and otherwise the reply is
            // {"utdid": value}.
            Application applicationContext = AliBaseApplication.getInstance();
            if (applicationContext != null) {
                Device device = Device.getDevice(applicationContext);
                String utdid = device.getUtdid();
                if (TextUtils.isEmpty(utdid)) {
                    JSAPIUtil.callbackfail(wvCallBackContext, "HY_EXCEPTION");
                    return true;
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("utdid", utdid);
                JSAPIUtil.callbackSucess(wvCallBackContext, data);
            } else {
                JSAPIUtil.callbackfail(wvCallBackContext, "HY_FAILED");
            }
            return true;
        } else if ("getPageMetaInfo".equals(action)) {
            try {
                // mWebView must be an AliWebView whose web view context is an Activity. A failed
                // cast, an intent without extras (a null bundle) or any other exception is caught
                // and answered with HY_EXCEPTION.
                Activity activity = (Activity) ((AliWebView) mWebView).getWebViewContext();
                Bundle bundle = activity.getIntent().getExtras();
                Map<String ,Object> data = new HashMap<String ,Object>();
                Set<String> keys = bundle.keySet();
                Iterator<String> it = keys.iterator();
                // Every extra of the launching intent is copied into the reply key for key, so the
                // page sees whatever values the activity was started with.
                while (it.hasNext()){
                String key = it.next();
                Object value = bundle.get(key);
                data.put(key,value);
                }
                JSAPIUtil.callbackSucess(wvCallBackContext,data);
            }catch (Exception e){
                JSAPIUtil.callbackfail(wvCallBackContext, "HY_EXCEPTION");
            }
            return true;
        }
        return false;
    }

    // Reads the first line of the wlan0 MAC address file
    private String getMac() {
        String mac = null;
        String str = "";
        Process pp = null;
        try {
            // Runs cat as a child process and reads its output. The first line that arrives,
            // trimmed, becomes the result. If the stream ends with no line, the loop stops and mac
            // stays null.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    mac = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            // An IOException from exec or from reading is only logged, and the method then returns
            // null.
            ex.printStackTrace();
        } finally {
            // The started process is destroyed whether the read succeeded or threw.
            if (pp != null) {
                pp.destroy();
            }
        }
        return mac;
    }

    /**
     * Returns the string under "type", or null when params are empty or are not JSON. It also
     * returns null when the key is missing, because org.json's getString then throws
     * JSONException, which is logged here.
     */
    private String getType(String params) {
        String type = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                type = object.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * Bean pairing a success flag with a ResultData, reached only through these accessors.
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

    /**
     * Bean holding the app and system push flags as booleans. enableSysPush is declared below its
     * accessors.
     */
    private static class ResultData {
        private boolean enableAppPush;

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

        private boolean enableSysPush;
    }

}
