// Stand-in for the Huawei HMS class HuaweiApiAvailability: whether Huawei Mobile Services are
// on the device; here they never are.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
