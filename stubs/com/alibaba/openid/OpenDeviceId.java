// Stand-in for the open-id SDK class com.alibaba.openid.OpenDeviceId: reads the device's
// advertising id (OAID) from the vendor's id service. There is no such service here, so no id
// is available and null is returned.
package com.alibaba.openid;

import android.content.Context;

public class OpenDeviceId {
    public static String getOAID(Context context) {
        return null;
    }
}
