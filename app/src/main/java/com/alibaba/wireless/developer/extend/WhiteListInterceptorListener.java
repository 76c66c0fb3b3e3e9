/*
 * Stores the navigation whitelist interception switch under enableWhiteListInterceptor in
 * InitDataConfig, which is where the activity reads its first state. It then toasts whether
 * interception is now on or off.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.util.ToastUtils;

import app.config3.InitDataConfig;

public final class WhiteListInterceptorListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public WhiteListInterceptorListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        InitDataConfig.getInstance().setBoolean("enableWhiteListInterceptor", z);
        // The toast shows "interception on" when z is true and "interception off" otherwise; z is
        // returned unchanged.
        ToastUtils.showToastSafe(0, z ? "已开启拦截" : "已关闭拦截", false);
        return z;
    }
}
