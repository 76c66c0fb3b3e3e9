/*
 * Provides a SharedPrefsHelper whose preference name is the result of h.a over the base
 * "wv_common_config" and the caller's file name. A single cached instance serves one file at a
 * time and is rebuilt whenever a different file is requested.
 */
package com.alibaba.wireless.compute.runtime;

import android.content.Context;
import android.text.TextUtils;
import android.taobao.windvane.extra.uc.h;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

public class WVCommonPreferences extends SharedPrefsHelper {
    private static transient ISurgeon $surgeonFlag;

    private static WVCommonPreferences mInstance;

    public static synchronized WVCommonPreferences getInstance(String file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (WVCommonPreferences) surgeon.surgeon$dispatch("2", new Object[]{file});
        }
        // Only one instance is kept, so the calls getInstance("a"), getInstance("b"),
        // getInstance("a") create three objects in turn, each bound to the application context.
        if (mInstance == null || !TextUtils.equals(mInstance.mFile, file)) {
            mInstance = new WVCommonPreferences(AppUtil.getApplication(), file);
        }
        return mInstance;
    }

    private String PREF_NAME_COMMON = "wv_common_config";

    private String mFile;

    private WVCommonPreferences(Context context, String file) {
        mContext = context;
        mFile = file;
        PREF_NAME_COMMON = h.a("wv_common_config", file);
    }

    @Override
    public String getPreferenceName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return PREF_NAME_COMMON;
    }

}
