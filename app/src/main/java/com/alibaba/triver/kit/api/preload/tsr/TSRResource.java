/*
 * Holds the template snapshot string produced by TSRPreloadJob, which is empty when no proxy was
 * registered.
 */
package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.wireless.belrevia.Dog;

public class TSRResource {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }
    private String tsrData;

    public TSRResource(String tsrData) {
        this.tsrData = tsrData;
    }

    public String getTsrData() {
        return tsrData;
    }
}
