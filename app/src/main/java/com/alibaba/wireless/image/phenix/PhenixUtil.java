/*
 * Reports whether the Phenix singleton has been built by reading its private mHasBuilt flag
 * through reflection.
 */
package com.alibaba.wireless.image.phenix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.intf.Phenix;

import java.lang.reflect.Field;

public class PhenixUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 检测Phenix是否已经初始化
     */
    public static boolean hasBuilt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        boolean hasBuilt = false;
        try {
            Field field = Phenix.class.getDeclaredField("mHasBuilt");
            field.setAccessible(true);
            // Any reflection failure, such as a missing field or denied access, is printed and
            // leaves the result false, so false can also mean the check itself failed.
            hasBuilt = (boolean) field.get(Phenix.instance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasBuilt;

    }
}
