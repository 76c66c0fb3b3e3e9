/*
 * Fetches app info from the network and reports the outcome to an optional callback. updateApp
 * builds AppRequestParams from the main app id and version pair, the extra requested apps, the
 * extras and the query scene, then hands them to AppInfoCenter.updateAppInfo. On success each
 * model goes through CommonUtils.changeAppInfoVHost before the list is forwarded. On an
 * offline-type error it first tries the app model held by RVAppInfoManager. Both outcomes are
 * logged to RVMonitor and committed through MonitorUtils with the captured start time.
 */
package com.alibaba.triver.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.MonitorUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriverAppInfoUpdater implements IAppUpdater {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private static final String TAG = "AppInfoCenter";

    /**
     * Codes treated as the network being unavailable; only these can trigger the fallback to a
     * locally held app model in onError.
     */
    private static final List<String> OFFLINE_ERROR_CODE = new ArrayList<String>();

    static {
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NO_NETWORK");
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NETWORK_ERROR");
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        OFFLINE_ERROR_CODE.add("ERR_CONNECT_FAILED");
        OFFLINE_ERROR_CODE.add("ERR_REQUEST_FAILED");
    }

    @Override
    public void updateApp(final UpdateAppParam updateAppParam, @Nullable final UpdateAppCallback updateAppCallback) {
        // A null param is reported as onError(null) and no request is made.
        if (updateAppParam == null) {
            if (updateAppCallback != null) {
                updateAppCallback.onError(null);
            }
            return;
        }

        // Taken before the request and passed to both the success and the error monitor commits as
        // the request start.
        final long startTime = System.currentTimeMillis();
        AppRequestParams params = new AppRequestParams();

        String appId = null;
        String version = null;

        // Without a main package pair, appId and version stay null, so the log text shows null and
        // the offline fallback below cannot run.
        if (updateAppParam.getRequestMainPackage() != null) {
            params.mainRequest = new Pair<>(updateAppParam.getRequestMainPackage().first, updateAppParam.getRequestMainPackage().second);
            appId = params.mainRequest.first;
            version = params.mainRequest.second;
        }
        params.extRequest = updateAppParam.getRequestApps();
        if (!TextUtils.equals(appId, "66666692") && updateAppParam.getExtras() != null) {
            String oriUrl = updateAppParam.getExtras().getString("ori_url");
            params.oriUrl = oriUrl;
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("url", oriUrl);
            //handle oriUrl
            if (!TextUtils.isEmpty(oriUrl)) {
                Uri uri = Uri.parse(oriUrl);
                Set<String> queryNames = uri.getQueryParameterNames();
                for (String key : queryNames) {
                    String value = uri.getQueryParameter(key);
                    if (null != value) {
                        paramsJson.put(key, value);
                    }
                }
            } else {
                // Without ori_url, each extras entry is copied instead; Bundle.getString gives
                // null for entries that are not strings, so those are skipped.
                for (String key : updateAppParam.getExtras().keySet()) {
                    String value = updateAppParam.getExtras().getString(key);
                    if (null != value) {
                        paramsJson.put(key, value);
                    }
                }
            }
            params.params = paramsJson;
            params.extras = updateAppParam.getExtras();
        }
        if (updateAppParam.getQueryScene() != null) {
            params.mainRequestType = updateAppParam.getQueryScene().name();
        }

        // A null or ONLINE scene leaves notOnline and needCache untouched.
        if (updateAppParam.getQueryScene() != null
                && updateAppParam.getQueryScene() != AppInfoScene.ONLINE) {
            params.notOnline = true;
            // 只有体验版需要解压后获取缓存信息
            params.needCache = updateAppParam.getQueryScene() == AppInfoScene.TRIAL;
        }

        // Copied to finals so the anonymous callback can capture them.
        final String finalAppId = appId;
        final String finalVersion = version;
        final String logInfo = "get appInfo from net. request appId:" + finalAppId + " version:" + finalVersion;
        AppInfoCenter.updateAppInfo(params, new AppInfoCallBack() {
            @Override
            public void onSuccess(String requestId, List<AppModel> list) {
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", logInfo, "AppInfo", finalAppId, null, null);
                if (updateAppCallback != null) {
                    // Null models are skipped by the host rewrite but still passed on in the list.
                    // The success monitor commit runs even when there is no callback.
                    for (AppModel model : list) {
                        // update v- host.
                        if (model != null) {
                            CommonUtils.changeAppInfoVHost(model.getAppInfoModel());
                        }
                    }
                    updateAppCallback.onSuccess(list);
                }
                MonitorUtils.commitAppInfoSuccess(finalAppId, finalVersion, requestId, startTime, updateAppParam.getExtras());
            }

            @Override
            public void onError(String requestId, String errorCode, String errorMsg, JSONObject errorMap) {
                String modifyCode = errorCode;
                if (updateAppCallback != null) {
                    // Offline fallback needs all three conditions: CommonUtils.closeOfflineOpen()
                    // is false, the code is in OFFLINE_ERROR_CODE, and an appId exists. A model
                    // found for that appId is reported as success, and the early return also skips
                    // the error logs below.
                    if (!CommonUtils.closeOfflineOpen() && OFFLINE_ERROR_CODE.contains(errorCode) && !TextUtils.isEmpty(finalAppId)) {
                        AppModel model = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(finalAppId));
                        if (model != null) {
                            updateAppCallback.onSuccess(Collections.singletonList(model));
                            return;
                        }
                    }
                    // Only entries whose string value is non-empty are kept; a null errorMap
                    // leaves the exception's map null.
                    Map<String, String> errorMapNew = null;
                    if (errorMap != null) {
                        errorMapNew = new HashMap<String, String>();
                        for (String key : errorMap.keySet()) {
                            String value = errorMap.getString(key);
                            if (!TextUtils.isEmpty(value)) {
                                errorMapNew.put(key, value);
                            }
                        }
                    }
                    // An empty code becomes ERR_UNKNOWN_ERROR. This happens only inside the
                    // callback branch, so without a callback the logs record the raw code.
                    if (TextUtils.isEmpty(errorCode)) {
                        modifyCode = "ERR_UNKNOWN_ERROR";
                    }
                    UpdateAppException exception = new UpdateAppException(modifyCode, errorMsg, errorMapNew);
                    updateAppCallback.onError(exception);
                }
                // Every error not answered by the offline fallback reaches both the RVMonitor
                // error log and the MonitorUtils commit.
                Map<String, Object> logParam = new HashMap<>();
                logParam.put("errorCode", modifyCode);
                logParam.put("errorMsg", errorMsg);
                RVProxy.get(RVMonitor.class).errorLog("APP_INFO_FAIL", logInfo, "AppInfo", finalAppId, null, logParam);
                MonitorUtils.commitAppInfoError(finalAppId, finalVersion, requestId, startTime, modifyCode, errorMsg, updateAppParam.getExtras());
            }
        });
    }
}
