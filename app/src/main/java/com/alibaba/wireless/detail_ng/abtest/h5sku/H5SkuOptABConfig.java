/*
 * Registers the new, old and backup groups with Valve in the static initialiser. isEnable then
 * asks Valve for the group under component "AB_" and module "202502211607_525" and defers to that
 * group's own isEnable.
 */
package com.alibaba.wireless.detail_ng.abtest.h5sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.Valve;

public class  H5SkuOptABConfig {
    private static transient ISurgeon $surgeonFlag;

    static {
        // The static block runs before isEnable can execute, so all three groups are registered
        // before the first Valve.get.
        com.alibaba.wireless.valve.Valve.put(new NewBucket());
        com.alibaba.wireless.valve.Valve.put(new OldBucket());
        com.alibaba.wireless.valve.Valve.put(new DefaultBucket());
    }

    public static boolean isEnable() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        H5SkuOptABTest h5SkuOptABTest = (H5SkuOptABTest) Valve.get("AB_","202502211607_525");
        // A null from Valve.get gives false rather than an exception.
        if (h5SkuOptABTest != null && h5SkuOptABTest.isEnable()) {
            return true;
        }
        return false;
    }

}
