// Stand-in for a Huawei HMS Awareness task (obfuscated HHE) that the app's loaders hand work to
// (j, m). HMS Awareness is not on this device, so there is nothing to run: no result (null).
package com.huawei.hms.kit.awareness.b;

public class HHE {

    public static Object j(HHE target) {
        return null;
    }

    public static Object m(HHE target) {
        return null;
    }
}
