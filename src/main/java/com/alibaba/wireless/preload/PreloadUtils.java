package com.alibaba.wireless.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.taobao.tlog.adapter.AdapterForTLog;

import ui.dimen.SystemPropertyUtil;

import app.util2.CommonUtils;

import java.io.File;
import java.lang.reflect.Method;

import logging.TaskExecutor2;

@Keep
public class PreloadUtils {
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "PreU";
    public static final String SP_KEY_BRAND_PRELOAD_ID = "brand_preload_id";
    private static volatile String sPreloadId = null;

    public static String getPreloadId(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        try {
            if (sPreloadId == null) {
                synchronized (PreloadUtils.class) {
                    if (sPreloadId == null) {
                        sPreloadId = getPreloadIdCache(context);
                        if (sPreloadId == null) {
                            sPreloadId = "";
                        }
                    }
                }
            }
        } catch (Throwable t) {
            sPreloadId = "";
            AdapterForTLog.logw(TAG, "getPreloadId fail:" + t.getMessage());
        }
        return sPreloadId;
    }

    private static String getPreloadIdCache(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context});
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String preloadId = sp.getString(SP_KEY_BRAND_PRELOAD_ID, "");
        AdapterForTLog.logi(TAG, "getPreloadIdCache id:" + preloadId);
        if (!TextUtils.isEmpty(preloadId)) {
            TaskExecutor2.getInstance().execute(() -> savePreloadIdAsync(context, sp));
        } else {
            preloadId = getPreloadIdSync(context);
            CommonUtils.saveString(sp, SP_KEY_BRAND_PRELOAD_ID, preloadId);
        }
        return preloadId;
    }

    private static String getPreloadIdSync(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{context});
        }
        String packageName = context.getPackageName();
        String id = SystemPropertyUtil.get("ro.channel." + packageName);
        if (TextUtils.isEmpty(id)) {
            id = getXiaomiChannel(packageName);
        }
        if (TextUtils.isEmpty(id)) {
            id = getOppoVivoChannel(packageName, "/data/etc/appchannel/", h.a("oppo_", packageName));
        }
        if (TextUtils.isEmpty(id)) {
            id = getOppoVivoChannel(packageName, "/data/yzfswj/another/", h.a("vivo_", packageName));
        }
        AdapterForTLog.logi(TAG, "getPreloadIdSync id:" + id);
        return id;
    }

    private static String getOppoVivoChannel(String packageName, String startHead, String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{packageName, startHead, fileName});
        }
        String dir = SystemPropertyUtil.get("ro.preinstall.path", startHead);
        return FileUtil.readFromFile(new File(dir, fileName));
    }

    private static String getXiaomiChannel(String packageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{packageName});
        }
        try {
            Class<?> MiuiInit = Class.forName("miui.os.MiuiInit");
            Method getMiuiChannelPath = MiuiInit.getMethod("getMiuiChannelPath", new Class[]{String.class});
            String path = (String) getMiuiChannelPath.invoke(null, new Object[]{packageName});
            return FileUtil.readFromFile(new File(path));
        } catch (Exception e) {
            AdapterForTLog.logw(TAG, "get MiuiInit Exception" + e.getMessage());
        }
        return "";
    }

    public static boolean isPreloadPkg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        return AppUtil.isPreloadPkg();
    }

    private static void savePreloadIdAsyncBody(Context context, SharedPreferences sp) {
        String preloadId = getPreloadIdSync(context);
        AdapterForTLog.logi(TAG, "preloadIdASync id:" + preloadId);
        if (!TextUtils.isEmpty(preloadId)) {
            CommonUtils.saveString(sp, SP_KEY_BRAND_PRELOAD_ID, preloadId);
        }
    }

    public static void savePreloadIdAsync(Context context, SharedPreferences sp) {
        savePreloadIdAsyncBody(context, sp);
    }
}
