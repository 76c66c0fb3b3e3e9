package com.alibaba.wireless.rehoboam.runtime;

import android.content.Context;
import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

/**
 * The preference file name is derived from the token supplied on the first getInstance call.
 */
public class WVCommonPreferences extends SharedPrefsHelper {
    private static WVCommonPreferences mInstance;
    private String PREF_NAME_COMMON = "wv_common_config";

    private WVCommonPreferences(Context mContext, String sysToken) {
        super();
        this.mContext = mContext;
        PREF_NAME_COMMON = h.a("wv_common_config", sysToken);
    }

    /**
     * The token is used only when the instance is first created. Later calls return the same
     * instance whatever token they pass.
     */
    public synchronized static WVCommonPreferences getInstance(String systemToken) {
        if (mInstance == null) {
            mInstance = new WVCommonPreferences(AppUtil.getApplication(), systemToken);
        }
        return mInstance;
    }

    @Override
    public String getPreferenceName() {
        return PREF_NAME_COMMON;
    }
}
