/*
 * Opens or closes the data board through DataBoardManager. It saves the state as isDataBoardOpen
 * in the SharedPreferences file it was given; the activity opens that file under the same name and
 * reads the key (default false) to seed the switch.
 */
package com.alibaba.wireless.developer.extend;

import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.roc.debug.DataBoardManager;

public final class DataBoardListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Given by the activity: the isDataBoardOpen preference file whose value seeded this switch.
     */
    public final SharedPreferences preferences;

    public DataBoardListener(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        DataBoardManager.INSTANCE.setDataBoardOpen(z);
        // The in-memory change happens first; apply() then writes to disk in the background, so
        // the handler returns before the value is persisted.
        this.preferences.edit().putBoolean("isDataBoardOpen", z).apply();
        return z;
    }
}
