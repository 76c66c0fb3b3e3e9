/*
 * Stores the share-preview switch under wx_share_preview through TokenPrefs, using the application
 * context, and returns it. The activity reads the same key with TokenPrefs.getBoolean2 to seed the
 * switch.
 */
package com.alibaba.wireless.developer.extend;

import app.share.token.TokenPrefs;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.util.AppUtil;

public final class WxSharePreviewListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public WxSharePreviewListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // The application context is used, so the write does not depend on any activity's
        // lifetime.
        TokenPrefs.putBoolean(AppUtil.getApplication(), "wx_share_preview", z);
        return z;
    }
}
