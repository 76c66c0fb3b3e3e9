/*
 * Decides whether the yasuo bootstrap is used by keeping one int, yasuo_bootstrap, in the private
 * launcherSP SharedPreferences. fetch reads a threshold from the Spacex quality group and stores 1
 * or 0, clear stores -1, forceYasuo stores 1, and useYasuoBootstrap reports true when the stored
 * value is positive. The value read at launch is therefore whatever an earlier fetch, clear or
 * forceYasuo wrote. Each method first checks the surgeon hook and, when the hook handles that
 * method id, returns its dispatched result instead of running the body.
 */
package com.alibaba.wireless.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SwitchBootstrap {
    private static transient ISurgeon $surgeonFlag;
    public static String sSpacexQualityGroup = "com.alibaba.wireless.quality";

    private static class SwitchBootstrapInstance {
        private static final SwitchBootstrap single = new SwitchBootstrap();
    }

    private SwitchBootstrap() {
    }

    public static SwitchBootstrap getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SwitchBootstrap) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SwitchBootstrapInstance.single;
    }

    /**
     * Before anything has been written, the stored default of 1 makes this true; after clear it is
     * false.
     */
    public boolean useYasuoBootstrap(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, context})).booleanValue();
        } else if (getYasuoBootstrap(context) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void fetch(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        try {
            // Any exception here, including a failed cast, is swallowed and leaves the stored
            // value as it was; a missing config or key likewise writes nothing.
            JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(sSpacexQualityGroup, "yasuo_bootstrap");
            if (data != null) {
                Integer integer = data.getInteger("useYasuoBootstrap96");
                if (integer != null) {
                    // Enable when the current second's last digit is below the configured value
                    int use = 0;
                    // For a configured 3, a fetch at a second ending in 7 stores 0, while one at a
                    // second ending in 2 stores 1; 0 or less never enables and 10 or more always
                    // does.
                    if (System.currentTimeMillis() / 1000 % 10 < ((long) integer.intValue())) {
                        use = 1;
                    }
                    updateYasuoBootstrap(context, use);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void updateYasuoBootstrap(Context context, int use) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, context, Integer.valueOf(use)});
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE).edit();
        edit.putInt("yasuo_bootstrap", use);
        // commit writes synchronously, so a getYasuoBootstrap right after it sees the new value.
        edit.commit();
    }

    private int getYasuoBootstrap(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this, context})).intValue();
        }
        return context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE).getInt("yasuo_bootstrap", 1);
    }

    public void clear(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, context});
        } else {
            updateYasuoBootstrap(context, -1);
        }
    }

    public void forceYasuo(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, context});
        } else {
            updateYasuoBootstrap(context, 1);
        }
    }
}
