/*
 * Turns the Cyber debug tool on or off by setting the static DinamicSettings.isDinamicToolOpen. It
 * also saves the state under isDinamicToolOpen in the preference file it was given, which the
 * activity opens under the same name and reads (default false) to seed the switch.
 */
package com.alibaba.wireless.developer.extend;

import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.roc.debug.DinamicSettings;

public final class DinamicToolListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Given by the activity: the same preference instance whose value seeded this switch.
     */
    public final SharedPreferences preferences;

    public DinamicToolListener(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        DinamicSettings.isDinamicToolOpen = z;
        // The in-memory flag changes first; apply() then persists it in the background and returns
        // at once.
        this.preferences.edit().putBoolean("isDinamicToolOpen", z).apply();
        return z;
    }
}
