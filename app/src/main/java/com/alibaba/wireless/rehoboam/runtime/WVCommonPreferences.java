package com.alibaba.wireless.rehoboam.runtime;

import android.content.Context;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;

import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

/**
 * The preference file name is derived from the token supplied to getInstance.
 */
public class WVCommonPreferences extends SharedPrefsHelper {
    private static WVCommonPreferences mInstance;
    private String PREF_NAME_COMMON = "wv_common_config";
    private String mToken;

    private WVCommonPreferences(Context mContext, String sysToken) {
        super();
        this.mContext = mContext;
        mToken = sysToken;
        PREF_NAME_COMMON = h.a("wv_common_config", sysToken);
    }

    /**
     * A call with another token than the cached instance's creates a new instance for it.
     */
    public synchronized static WVCommonPreferences getInstance(String systemToken) {
        if (mInstance == null || !TextUtils.equals(mInstance.mToken, systemToken)) {
            mInstance = new WVCommonPreferences(AppUtil.getApplication(), systemToken);
        }
        return mInstance;
    }

    @Override
    public String getPreferenceName() {
        return PREF_NAME_COMMON;
    }
}
