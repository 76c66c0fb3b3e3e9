/*
 * Initialises RPSDK for the environment given by AliConfigHolder.getEnvKey. The rpNativeDatas map
 * is used only when hook "1" takes over the call.
 */
package app.bootstrap;

import android.app.Application;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfigHolder;

import java.util.HashMap;

public final class RpSdkInitializer {
    private static transient ISurgeon $surgeonFlag;

    public static void initialize(Application application, HashMap<String, Object> rpNativeDatas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{application, rpNativeDatas});
            return;
        }

        // Env key 1 maps to PRE and 0 maps to ONLINE. Any other value, negative ones included,
        // falls back to DAILY.
        int envKey = AliConfigHolder.getEnvKey();
        if (envKey == 1) {
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_PRE, application);
        } else if (envKey == 0) {
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, application);
        } else {
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_DAILY, application);
        }
    }
}
