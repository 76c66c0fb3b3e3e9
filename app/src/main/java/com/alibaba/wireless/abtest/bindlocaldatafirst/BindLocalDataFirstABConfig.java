/*
 * Registers this experiment's new, old and default buckets with Valve when the class is
 * initialized. isEnable then asks whichever group Valve returns for component AB_ and the shared
 * module key whether the feature is on.
 */
package com.alibaba.wireless.abtest.bindlocaldatafirst;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.Valve;

public class BindLocalDataFirstABConfig {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    static {
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    /**
     * 预先加载本地数据,优先绑定，获取数据
     */
    public static boolean isEnable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1",new Object[]{})).booleanValue();
        }
        BindLocalDataFirstABTest abTest = Valve.get("AB_", BindLocalDataFirstABTest.MODULE);
        // A missing group counts as disabled.
        return abTest != null && abTest.isEnable();
    }
}
