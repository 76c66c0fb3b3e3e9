/*
 * Logs every read and write, then delegates to PersistManager with the global SysUtil.sApp
 * context, which must be set before any call. Writes to the one key key_lastips go instead to the
 * current environment's IP list and skip the general store.
 */
package com.alibaba.tcms.util;

import android.text.TextUtils;

import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeStoreProxy {
    public static final String TAG = "NativeStoreProxy";

    static {
        ReportUtil.addClassCallTime(2128221112);
    }

    public static void putInt64(String key, Long value) {
        PushLog.d(TAG, "putInt64, key:" + key + " value:" + value);
        PersistManager.getInstance().putLong(SysUtil.sApp, key, value);
    }

    public static long getInt64(String key, Long defaultValue) {
        long temp = PersistManager.getInstance().getLong(SysUtil.sApp, key, defaultValue);
        PushLog.d(TAG, "getInt64, key:" + key + " value:" + temp);
        return temp;
    }

    public static void putString(String key, String value) {
        PushLog.d(TAG, "putString, key:" + key + " value:" + value);
        // A null or empty value for key_lastips is dropped rather than clearing the saved list.
        if ("key_lastips".equals(key)) {
            if (!TextUtils.isEmpty(value)) {
                EnvManager.getInstance().getEnv(SysUtil.sApp).saveIpList(SysUtil.sApp, value);
            }
        } else {
            PersistManager.getInstance().putString(SysUtil.sApp, key, value);
        }
    }

    public static String getString(String key) {
        // A missing key reads back as an empty string, never null.
        String temp = PersistManager.getInstance().getString(SysUtil.sApp, key, "");
        PushLog.d(TAG, "getString, key:" + key + " value:" + temp);
        return temp;
    }
}
