/*
 * Gathers environment values for the container into a string map once, at construction: device id,
 * server time offset, app group, version, name, package meta-data values and MTOP settings.
 * getEnvValue reads from that map. When the app key or ttid was still empty at construction, it
 * fetches the MTOP values again lazily.
 */
package com.alibaba.triver.inside.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.Mtop;

public class EnvProxyImpl implements IEnvProxy {

    /**
     * Filled by the constructor and by appendMtopInfo. getEnvValue only reads it, apart from
     * triggering the MTOP refresh.
     */
    Map<String, String> mOptions = new HashMap<>();

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public EnvProxyImpl() {
        // RVEnvironmentService must be registered with RVProxy before this object is built.
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        mOptions.put("utdId", UTDevice.getUtdid(application));
        mOptions.put("timeOffset", SDKUtils.getTimeOffset()+"");
        mOptions.put("appGroup", getAppGroup());
        mOptions.put("appVersion", getVersionName(application));
        mOptions.put("appName", getAppName(application));
        mOptions.put("rpcAppName", getRpcAppName(application));
        mOptions.put("rpcAppKey", getRpcAppKey(application));
        mOptions.put("version", "1.0.11.30-bugfix");
        // The MTOP values may not be available this early. getEnvValue retries them when they are
        // asked for and still empty.
        appendMtopInfo(application);
    }

    private void appendMtopInfo(Context application) {
        Mtop mtopInside;
        // Chooses the MTOP instance by group name. With getAppGroup as written, this is always the
        // INNER instance.
        if ("AliApp".equals(getAppGroup())) {
            mtopInside = Mtop.instance("INNER", application);
        } else {
            mtopInside = Mtop.instance("OPEN", application);
        }
        // Any failure while reading the config, such as a null envMode, is logged. It leaves the
        // MTOP keys absent or only partly set.
        try {
            mOptions.put("ttid", mtopInside.getMtopConfig().ttid);
            mOptions.put("envIndex", String.valueOf(mtopInside.getMtopConfig().envMode.getEnvMode()));
            mOptions.put("appKey", mtopInside.getMtopConfig().appKey);
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
    }

    @Override
    public String getEnvValue(String key) {
        if (mOptions == null) {
            return null;
        }
        String ret = mOptions.get(key);
        // && binds tighter than ||, so the refresh runs for an empty appKey, or for an empty ttid
        // while appKey is also empty. For example, asking for ttid when appKey is already set
        // returns the empty ttid without a retry.
        if (TextUtils.isEmpty(ret) && (TextUtils.equals(key, "appKey") || TextUtils.equals(key, "ttid") && TextUtils.isEmpty(mOptions.get("appKey")))) {
            Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            appendMtopInfo(application);
            ret = mOptions.get(key);
        }
        return ret;
    }

    public String getVersionName(Application app) {
        try {
            PackageInfo pinfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return pinfo.versionName;
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        // Fallback when the package lookup fails.
        return "5.0.0";
    }

    public String getAppName(Application app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here, and the exception is caught, giving an empty
            // string.
            return info.metaData.getString("com.duanqu.appname");
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
            return "";
        }
    }

    public String getRpcAppName(Application app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("com.duanqu.appid");
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return "";
    }

    public String getRpcAppKey(Application app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Read with get and toString because a numeric meta-data value is stored as a number,
            // not a string. An absent key gives an empty string.
            Object obj = info.metaData.get("com.duanqu.appkey");
            if (obj != null) {
                return obj.toString();
            }
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return "";
    }

    @Override
    public String getAppGroup() {
        // Constant group name. appendMtopInfo compares against the same value.
        return "AliApp";
    }

}
