/*
 * Default login strategy: isEnvValid reports true unless the hook answers, and performLogin opens
 * the unified login activity by class name, copying each map entry into the intent as a string
 * extra. Subclasses narrow isEnvValid and may add entries before calling performLogin here.
 */
package com.alibaba.wireless.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class BaseLoginStrategy {
    private static final String MAIN_LOGIN_ACTIVITY = "com.alibaba.wireless.UnifyLoginActivity";
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    public void performLogin(Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, map});
            return;
        }
        TLog.logi("Login.BaseLoginStrategy", "[performLogin]");
        Intent intent = new Intent();
        Context applicationContext = AppUtil.getApplication();
        intent.setClassName(applicationContext, MAIN_LOGIN_ACTIVITY);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        if (!(applicationContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null or empty map adds no extras, so the login screen gets a plain intent.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        applicationContext.startActivity(intent);
    }

    public boolean isEnvValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // With no hook, every environment is accepted; subclasses replace this check.
        return true;
    }
}
