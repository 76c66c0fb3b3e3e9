/*
 * Handles the login cookie ecode switch. Instead of storing the switch value, it flips the stored
 * LOGIN_ECODE flag, then returns z unchanged.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

public final class LoginEcodeListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public LoginEcodeListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // The stored result depends on the previous stored value, not on z. For example, stored
        // false and z true gives stored true; stored true and z true gives stored false.
        InitDataPre.getInstance().setBoolean("LOGIN_ECODE", !InitDataPre.getInstance().getBoolean("LOGIN_ECODE"));
        return z;
    }
}
