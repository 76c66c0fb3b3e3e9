/*
 * Sets the keep-alive mode by writing two complementary MarcoPreferences flags:
 * marcoa_phoenix_enable gets z and marcoa_wolverine_enable gets !z. After a successful commit,
 * exactly one of the two is true. The activity writes the same pair from y_2.e() each time it
 * builds its list.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import app.phoenix.MarcoPreferences;

public final class KeepAliveModeListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // Any Throwable from the preference write is swallowed, and z is returned even if nothing
        // was saved.
        try {
            MarcoPreferences preferences = MarcoPreferences.getInstance();
            preferences.putBoolean2("marcoa_phoenix_enable", z);
            preferences.putBoolean2("marcoa_wolverine_enable", !z);
            preferences.commitEdits();
        } catch (Throwable unused) {
        }
        return z;
    }
}
