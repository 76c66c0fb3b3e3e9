/*
 * Holds two login switches as public static flags, both true until LoginConfigListener overwrites
 * them from Orange after registerListener2 has run. The getters return the current values unless a
 * hook handles them.
 */
package com.alibaba.wireless.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;

public final class LoginConfigs {

    /**
     * These fields are written directly by LoginConfigListener, not through a setter.
     */
    public static boolean useAsyncSso = true;
    public static boolean skipSsoWhenServiceLogin = true;

    private static transient ISurgeon $surgeonFlag;

    public static boolean isSkipSsoWhenServiceLogin() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[0])).booleanValue();
        }
        return skipSsoWhenServiceLogin;
    }

    public static void registerListener2() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // Listener kind 0 is the one that applies login settings; until this runs, both flags keep
        // their true defaults.
        OrangeConfig.getInstance().registerListener(new String[]{"wireless_login_configs"}, new LoginConfigListener(0), true);
    }

    public static boolean isUseAsyncSso() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        return useAsyncSso;
    }
}
