/*
 * Saves the min-search switch as key "state" in the preference file it was given, which the
 * activity opens as minSearchOpenState and reads with a false default, then returns it.
 */
package com.alibaba.wireless.developer.extend;

import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

public final class MinSearchEnableListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;
    public final SharedPreferences preferences;

    public MinSearchEnableListener(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // apply() persists the value in the background, so the handler returns before it is
        // written.
        this.preferences.edit().putBoolean("state", z).apply();
        return z;
    }
}
